package com.valnovio.go4me.ui.screens.rider

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Drop the "just appeared" highlight for these codes after a moment;
 *  only the codes marked in this batch are removed, so codes marked by
 *  a later poll stay highlighted. */
suspend fun clearNewlyArrivedCodes(
    freshCodes: List<String>,
    newlyArrivedCodes: MutableState<Set<String>>,
) {
    delay(3_000)
    // Reads the set after the wait, not before, so a set replaced during the delay isn't
    // overwritten with a stale copy.
    newlyArrivedCodes.value = newlyArrivedCodes.value - freshCodes.toSet()
}
