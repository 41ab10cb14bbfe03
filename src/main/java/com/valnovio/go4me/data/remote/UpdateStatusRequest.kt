package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

/**
 * The status travels as its display label, as OrderStatus.label gives it.
 */
@Serializable
data class UpdateStatusRequest(val code: String, val status: String)
