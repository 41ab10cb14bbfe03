package com.valnovio.go4me.data

/**
 * A featured store in the dashboard list. Its fields come from the backend;
 * [imageUrl] is an optional remote URL.
 */
data class FeaturedPlace(
    val id: String,
    val name: String,
    val emoji: String,
    val imageUrl: String? = null,
    val etaMinutes: String,
    val distanceKm: String,
    val deliveryFee: String,
    val rating: String,
)
