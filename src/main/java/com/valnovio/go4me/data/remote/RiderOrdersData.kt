/*
 * Decodes a payload's orders array; when the field is absent, the result is an empty list.
 */
package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class RiderOrdersData(
    val orders: List<RiderOrderDto> = emptyList(),
)
