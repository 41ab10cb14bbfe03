package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

/** A rider account as the API returns it. */
@Serializable
data class RiderDto(
    val name: String,
    val phone: String = "",
    val email: String = "",
    val vehicle: String = "",
    val status: String = "",
)
