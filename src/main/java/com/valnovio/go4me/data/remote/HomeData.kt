/*
 * Home payload for kotlinx serialization; promo is required, while absent lists decode as empty.
 */
package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class HomeData(
    val promo: PromoDto,
    val categories: List<CategoryDto> = emptyList(),
    val featured: List<FeaturedDto> = emptyList()
)
