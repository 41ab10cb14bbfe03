package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

/**
 * Positional as register() builds it; email or phone may be null, but not both.
 */
@Serializable
data class RegisterRequest(
    val name: String,
    val password: String,
    val email: String? = null,
    val phone: String? = null,
)
