package com.valnovio.go4me.data

/** One vendor store. */
data class Store(
    val id: Int,
    val name: String,
    val category: String,
    val address: String,
    val phone: String = "",
    val description: String = "",
    val imageUrl: String? = null,
)
