package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

/**
 * Response payload wrapping the 'order' object.
 */
@Serializable
data class OrderData(
    val order: OrderDto
)
