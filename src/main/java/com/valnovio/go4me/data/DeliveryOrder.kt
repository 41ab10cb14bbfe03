package com.valnovio.go4me.data

/** A delivery order (request). Id is the human-facing order code. */
data class DeliveryOrder(
    val id: String,
    val pickupLocation: String,
    val deliveryLocation: String,
    val itemDescription: String,
    val instructions: String,
    val status: OrderStatus,
    val placedOn: String,
)
