/*
 * Serializable store record in which every field has a default, so missing JSON keys still decode;
 * the image is read from the JSON key image_url.
 */
package com.valnovio.go4me.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StoreDto(
    val id: Int = 0,
    val name: String = "",
    val category: String = "",
    val address: String = "",
    val phone: String = "",
    val email: String = "",
    val description: String = "",
    @SerialName("image_url") val imageUrl: String? = null,
)
