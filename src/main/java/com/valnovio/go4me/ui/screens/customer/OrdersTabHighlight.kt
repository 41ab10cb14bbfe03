/*
 * Waits 2.5 seconds, then removes the order's id from the recently updated set; if the id is
 * absent, the set stays the same.
 */
package com.valnovio.go4me.ui.screens.customer

import androidx.compose.runtime.MutableState
import com.valnovio.go4me.data.DeliveryOrder
import kotlinx.coroutines.delay

private suspend fun clearRecentlyUpdated(order: DeliveryOrder, recentlyUpdatedIds: MutableState<Set<String>>) {
    delay(2500)
    recentlyUpdatedIds.value = recentlyUpdatedIds.value - order.id
}
