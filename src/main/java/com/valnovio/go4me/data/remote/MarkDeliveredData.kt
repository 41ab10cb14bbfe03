/*
 * Mark-delivered payload; no field has a default, so decoding requires all three.
 */
package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class MarkDeliveredData(
    val code: String,
    val status: String,
    val changed: Boolean
)
