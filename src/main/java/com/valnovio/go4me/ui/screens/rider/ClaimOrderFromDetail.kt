/*
 * Claims the loaded order, then reloads it via refresh; failures go to actionError, and
 * actionInProgress is reset whatever happens.
 */
package com.valnovio.go4me.ui.screens.rider

import androidx.compose.runtime.MutableState
import com.valnovio.go4me.data.RiderOrder
import com.valnovio.go4me.data.RiderRepository
import com.valnovio.go4me.ui.UiState
import kotlinx.coroutines.CancellationException

/** Claim the open job shown in this panel, then reload it. */
private suspend fun claimOrderFromDetail(
    state: UiState<RiderOrder>,
    refresh: suspend () -> Unit,
    actionError: MutableState<String?>,
    actionInProgress: MutableState<Boolean>,
) {
    try {
        // Requires state to be UiState.Success; any other state makes the cast throw, which the
        // generic catch reports as an error.
        RiderRepository.claim((state as UiState.Success).data.code)
        refresh()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        actionError.value = e.message ?: "Couldn't claim this job."
    } finally {
        actionInProgress.value = false
    }
}
