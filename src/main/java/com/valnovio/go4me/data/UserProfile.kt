package com.valnovio.go4me.data

/** Shopper profile — name, contact details and default address. */
data class UserProfile(
    val name: String,
    val phone: String,
    val email: String,
    val defaultAddress: String,
)
