package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

/** Response wrapper:  { ok, data, error }. */
@Serializable
data class ApiEnvelope<T>(val ok: Boolean = false, val data: T? = null, val error: String? = null)
