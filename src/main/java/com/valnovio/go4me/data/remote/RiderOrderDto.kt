/*
 * Holds one rider order as decoded by kotlinx.serialization, with @SerialName mapping snake_case
 * JSON keys onto Kotlin properties.
 */
package com.valnovio.go4me.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only code has no default, so decoding needs that key; any other missing key falls back to its
 * default: empty text, null, an empty stage list, index 0 or false.
 */
@Serializable
data class RiderOrderDto(
    val code: String,
    @SerialName("pickup_location") val pickupLocation: String = "",
    @SerialName("delivery_location") val deliveryLocation: String = "",
    @SerialName("item_description") val itemDescription: String = "",
    val instructions: String = "",
    val status: String = "Request Submitted",
    @SerialName("placed_on") val placedOn: String = "",
    val customer: String? = null,
    @SerialName("customer_phone") val customerPhone: String? = null,
    val store: String? = null,
    val stages: List<String> = emptyList(),
    @SerialName("status_index") val statusIndex: Int = 0,
    @SerialName("assigned_to_me") val assignedToMe: Boolean = false,
)
