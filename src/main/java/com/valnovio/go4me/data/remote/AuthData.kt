/*
 * Serializable token plus CustomerDto; without defaults, both must appear when decoding.
 */
package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AuthData(
    val token: String,
    val customer: CustomerDto,
)
