/*
 * Holds one featured item decoded from JSON with snake_case keys. Only id, name and emoji are
 * required, and the other text fields default to empty strings.
 */
package com.valnovio.go4me.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeaturedDto(
    val id: String,
    val name: String,
    val emoji: String,
    @SerialName("image_url") val imageUrl: String? = null,
    @SerialName("eta_minutes") val etaMinutes: String = "",
    @SerialName("distance_km") val distanceKm: String = "",
    @SerialName("delivery_fee") val deliveryFee: String = "",
    val rating: String = ""
)
