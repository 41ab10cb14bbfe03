/*
 * Moves the loaded order to a new status through RiderRepository and reloads it; errors land in
 * actionError, and actionInProgress is cleared in every outcome, cancellation included.
 */
package com.valnovio.go4me.ui.screens.rider

import androidx.compose.runtime.MutableState
import com.valnovio.go4me.data.OrderStatus
import com.valnovio.go4me.data.RiderOrder
import com.valnovio.go4me.data.RiderRepository
import com.valnovio.go4me.ui.UiState
import kotlinx.coroutines.CancellationException

/** Set the shown order's status to [next], then reload it. */
private suspend fun updateOrderStatus(
    state: UiState<RiderOrder>,
    next: OrderStatus,
    refresh: suspend () -> Unit,
    actionError: MutableState<String?>,
    actionInProgress: MutableState<Boolean>,
) {
    try {
        // Requires a UiState.Success; other states make the cast throw, reported via actionError
        // like a failed update.
        RiderRepository.updateStatus((state as UiState.Success).data.code, next)
        refresh()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        actionError.value = e.message ?: "Couldn't update the status."
    } finally {
        actionInProgress.value = false
    }
}
