package com.valnovio.go4me.data

/** A store together with its products. */
data class StoreProducts(val store: Store, val products: List<Product>)
