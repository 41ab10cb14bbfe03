package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

/**
 * Request body for marking a delivery as delivered, sending its code.
 */
@Serializable
data class MarkDeliveredRequest(
    val code: String
)
