/*
 * Claims an open job through RiderRepository, then opens it on success or stores the exception
 * message, falling back to takeOrderFailed, in claimError.
 */
package com.valnovio.go4me.ui.screens.rider

import androidx.compose.runtime.MutableState
import com.valnovio.go4me.data.RiderOrder
import com.valnovio.go4me.data.RiderRepository
import kotlinx.coroutines.CancellationException

/** Claim an open job and, on success, open its detail. */
suspend fun claimOrder(
    job: RiderOrder,
    onOpenOrder: (String) -> Unit,
    takeOrderFailed: String,
    claimError: MutableState<String?>,
    claimingCode: MutableState<String?>,
) {
    try {
        RiderRepository.claim(job.code)
        onOpenOrder(job.code)
    } catch (e: CancellationException) {
        // Rethrown so cancellation ends the coroutine instead of showing as a claim error.
        throw e
    } catch (e: Exception) {
        claimError.value = e.message ?: takeOrderFailed
    } finally {
        claimingCode.value = null
    }
}
