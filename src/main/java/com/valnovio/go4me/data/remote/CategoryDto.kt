/*
 * Serializable category record; all three string fields are required and non-null.
 */
package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class CategoryDto(
    val id: String,
    val name: String,
    val emoji: String,
)
