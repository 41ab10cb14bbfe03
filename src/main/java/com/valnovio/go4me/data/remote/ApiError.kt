/*
 * Serializable error body; both fields have defaults, so either may be absent.
 */
package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class ApiError(
    val ok: Boolean = false,
    val error: String? = null,
)
