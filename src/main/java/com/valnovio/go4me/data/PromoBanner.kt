package com.valnovio.go4me.data

/** A promo banner with a tag, a title and a call-to-action text. */
data class PromoBanner(
    val tag: String,
    val title: String,
    val cta: String,
)
