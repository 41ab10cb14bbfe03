/*
 * Lists the rider screen's three tabs, each pairing a string resource ID for its label with a
 * Material icon.
 */
package com.valnovio.go4me.ui.screens.rider

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.TwoWheeler
import androidx.compose.ui.graphics.vector.ImageVector
import com.valnovio.go4me.R

/**
 * Declaration order sets each entry's ordinal and its place in values().
 */
enum class RiderTab(val labelRes: Int, val icon: ImageVector) {
    AVAILABLE(R.string.nav_available, Icons.Filled.Inventory2),
    MY_JOBS(R.string.nav_my_deliveries, Icons.Filled.TwoWheeler),
    PROFILE(R.string.nav_profile, Icons.Filled.Person),
}
