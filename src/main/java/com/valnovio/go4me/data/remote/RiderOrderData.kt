package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

/**
 * Response payload wrapping one rider order.
 */
@Serializable
data class RiderOrderData(
    val order: RiderOrderDto,
)
