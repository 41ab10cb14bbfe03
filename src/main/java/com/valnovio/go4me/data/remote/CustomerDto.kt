package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

/** A customer account as the API returns it; a missing contact field decodes as empty. */
@Serializable
data class CustomerDto(
    val name: String,
    val phone: String = "",
    val email: String = "",
    val address: String = "",
)
