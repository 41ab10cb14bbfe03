package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

/**
 * A missing stores field decodes as an empty list.
 */
@Serializable
data class StoresData(
    val stores: List<StoreDto> = emptyList(),
)
