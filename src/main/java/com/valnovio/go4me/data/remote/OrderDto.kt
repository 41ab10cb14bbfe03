package com.valnovio.go4me.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults are optional in the JSON.
 */
@Serializable
data class OrderDto(
    val code: String,
    @SerialName("pickup_location") val pickupLocation: String = "",
    @SerialName("delivery_location") val deliveryLocation: String = "",
    @SerialName("item_description") val itemDescription: String = "",
    val instructions: String = "",
    val status: String = "Request Submitted",
    @SerialName("placed_on") val placedOn: String = "",
    val rider: String? = null,
    val store: String? = null,
)
