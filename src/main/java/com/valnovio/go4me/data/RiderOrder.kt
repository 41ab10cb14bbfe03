package com.valnovio.go4me.data

/** A delivery as seen by a rider. */
data class RiderOrder(
    val code: String,
    val pickupLocation: String,
    val deliveryLocation: String,
    val itemDescription: String,
    val instructions: String,
    val status: OrderStatus,
    val placedOn: String,
    val customer: String,
    val customerPhone: String,
    val store: String,
    val stages: List<OrderStatus> = emptyList(),
    /** True when this delivery is assigned to the signed-in rider. */
    val assignedToMe: Boolean = false,
)
