package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

/** The home promo banner: tag, title and call-to-action text. */
@Serializable
data class PromoDto(
    val tag: String = "",
    val title: String = "",
    val cta: String = "",
)
