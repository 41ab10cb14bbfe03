package com.valnovio.go4me.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A rider application; riders are approved outside the app, so no password is sent.
 */
@Serializable
data class RiderApplicationRequest(
    @SerialName("first_name") val firstName: String,
    @SerialName("last_name") val lastName: String,
    val address: String,
    val trn: String,
    val phone: String,
)
