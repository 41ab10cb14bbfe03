/*
 * Lists the customer dashboard's four tabs, each pairing a string resource id for its label with a
 * Material filled icon.
 */
package com.valnovio.go4me.ui.screens.customer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.ui.graphics.vector.ImageVector
import com.valnovio.go4me.R

/**
 * Declaration order sets each tab's ordinal, so HOME is 0 and PROFILE is 3.
 */
enum class DashboardTab(val labelRes: Int, val icon: ImageVector) {
    HOME(R.string.nav_home, Icons.Filled.Home),
    SEARCH(R.string.nav_search, Icons.Filled.Search),
    ORDERS(R.string.nav_orders, Icons.Filled.Inventory2),
    PROFILE(R.string.nav_profile, Icons.Filled.Person)
}
