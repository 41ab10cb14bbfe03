package com.valnovio.go4me.data

/** A product with an emoji and an optional image URL. */
data class Product(
    val id: Int,
    val name: String,
    val description: String,
    val price: Double,
    val emoji: String,
    val imageUrl: String? = null,
    val available: Boolean,
)
