package com.valnovio.go4me.data

import com.valnovio.go4me.data.remote.RiderDto
import com.valnovio.go4me.data.remote.RiderOrderDto

// Mappers from the rider DTOs onto the shared domain models.

private fun RiderOrderDto.toDomain(): RiderOrder = RiderOrder(
    code = code,
    pickupLocation = pickupLocation,
    deliveryLocation = deliveryLocation,
    itemDescription = itemDescription,
    instructions = instructions,
    status = OrderStatus.fromLabel(status),
    placedOn = placedOn,
    customer = customer ?: "",
    customerPhone = customerPhone ?: "",
    store = store ?: "",
    stages = stages.map(OrderStatus::fromLabel),
    assignedToMe = assignedToMe,
)

/**
 * Fields are copied as they are; unlike the order mapper, no empty-string fallback is applied to
 * missing values here.
 */
private fun RiderDto.toProfile(): RiderProfile = RiderProfile(
    name = name,
    phone = phone,
    email = email,
    vehicle = vehicle,
    status = status,
)
