/*
 * Wraps a JSON order list; a missing "orders" key decodes as empty.
 */
package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class OrdersData(
    val orders: List<OrderDto> = emptyList()
)
