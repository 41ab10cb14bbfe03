package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

/**
 * Null fields are sent as null; addresses carries the default address.
 */
@Serializable
data class UpdateProfileRequest(
    val name: String,
    val phone: String? = null,
    val email: String? = null,
    val addresses: String? = null,
)
