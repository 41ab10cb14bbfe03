package com.valnovio.go4me.data

/** Everything the home screen needs. */
data class HomeContent(
    val promo: PromoBanner,
    val categories: List<Category>,
    val featured: List<FeaturedPlace>,
)
