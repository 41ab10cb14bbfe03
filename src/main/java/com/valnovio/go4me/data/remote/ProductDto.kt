/*
 * Holds one decoded product; its image URL comes from the image_url key.
 */
package com.valnovio.go4me.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let absent JSON keys decode.
 */
@Serializable
data class ProductDto(
    val id: Int = 0,
    val name: String = "",
    val description: String = "",
    val price: Double = 0.0,
    val emoji: String = "📦",
    @SerialName("image_url") val imageUrl: String? = null,
    val available: Boolean = true
)
