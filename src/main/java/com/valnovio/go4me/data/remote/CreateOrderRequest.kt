/*
 * Order creation body whose location and item description fields are serialized under snake_case
 * names.
 */
package com.valnovio.go4me.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Callers may leave out instructions, which then holds an empty string.
 */
@Serializable
data class CreateOrderRequest(
    @SerialName("pickup_location") val pickupLocation: String,
    @SerialName("delivery_location") val deliveryLocation: String,
    @SerialName("item_description") val itemDescription: String,
    val instructions: String = ""
)
