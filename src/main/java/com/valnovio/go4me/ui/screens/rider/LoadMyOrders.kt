/*
 * Returns whatever RiderRepository.myOrders yields, with no caching or error handling.
 */
package com.valnovio.go4me.ui.screens.rider

import com.valnovio.go4me.data.RiderOrder
import com.valnovio.go4me.data.RiderRepository

suspend fun loadMyOrders(): List<RiderOrder> = RiderRepository.myOrders()
