/*
 * Pairs a store with its products, both defaulting when absent.
 */
package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class ProductsData(
    val store: StoreDto = StoreDto(),
    val products: List<ProductDto> = emptyList()
)
