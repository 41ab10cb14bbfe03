package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

/**
 * No defaults here, so decoding fails unless both token and rider are present.
 */
@Serializable
data class RiderAuthData(
    val token: String,
    val rider: RiderDto,
)
