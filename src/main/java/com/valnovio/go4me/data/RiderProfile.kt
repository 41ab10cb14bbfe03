package com.valnovio.go4me.data

/** Rider's own profile. */
data class RiderProfile(
    val name: String,
    val phone: String,
    val email: String,
    val vehicle: String,
    val status: String,
)
