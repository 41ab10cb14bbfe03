package com.valnovio.go4me.data

/** A home-screen category card. */
data class Category(
    val id: String,
    val name: String,
    val emoji: String,
)
