/*
 * Shows the signed-in customer's main screen: a bottom navigation bar with one item per
 * DashboardTab entry, and a content area that renders the screen for the selected tab. Tab
 * selection and the orders badge count are state kept across configuration changes. OrdersTab
 * raises the badge through its update callback, and selecting the Orders tab resets it. All other
 * navigation is handed to the caller's callbacks.
 */
package com.valnovio.go4me.ui.screens.customer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.valnovio.go4me.ui.theme.BlueTint
import com.valnovio.go4me.ui.theme.PrimaryBlue
import com.valnovio.go4me.ui.theme.SubtleGray

@Composable
fun CustomerDashboard(
    userName: String,
    onCreateDeliveryRequest: () -> Unit,
    onOpenOrder: (String) -> Unit,
    onOpenCategory: (String) -> Unit,
    onOpenStore: (Int) -> Unit,
    onOpenEditAddress: () -> Unit,
    onLogout: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Starts on HOME; an enum value can be saved, so the selected tab survives activity
    // recreation.
    var selectedTab by rememberSaveable { mutableStateOf(DashboardTab.HOME) }
    // Counts order updates reported by OrdersTab; it is saved like the tab so the badge survives
    // recreation.
    var ordersBadgeCount by rememberSaveable { mutableIntStateOf(0) }

    // Clears the orders badge when the user opens that tab.
    LaunchedEffect(selectedTab) {
        // The effect reruns only when selectedTab changes (and on first composition), so switching
        // from Home to Orders with a count of 3 sets it to 0.
        if (selectedTab == DashboardTab.ORDERS) {
            ordersBadgeCount = 0
        }
    }

    // Zero content insets mean innerPadding reserves room for the bottom bar but not for system
    // bars.
    Scaffold(
        modifier = modifier,
        containerColor = Color.White,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
        bottomBar = {
            NavigationBar(containerColor = Color.White) {
                // The bar's item order follows the declaration order of the enum entries.
                DashboardTab.entries.forEach { tab ->
                    val selected = selectedTab == tab
                    NavigationBarItem(
                        selected = selected,
                        onClick = { selectedTab = tab },
                        icon = {
                            val badgeCount = if (tab == DashboardTab.ORDERS) ordersBadgeCount else 0
                            if (badgeCount > 0) {
                                // Only the Orders item can get a badge, and only while its count
                                // is above zero; a count of 0 falls through to a plain icon.
                                BadgedBox(
                                    badge = {
                                        Badge { Text(badgeCount.toString()) }
                                    }
                                ) {
                                    // The icon has no description of its own; the item's label
                                    // text is shown next to it.
                                    Icon(
                                        imageVector = tab.icon,
                                        contentDescription = null
                                    )
                                }
                            } else {
                                Icon(
                                    imageVector = tab.icon,
                                    contentDescription = null
                                )
                            }
                        },
                        label = {
                            Text(
                                text = stringResource(tab.labelRes),
                                fontSize = 11.sp
                            )
                        },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = PrimaryBlue,
                            selectedTextColor = PrimaryBlue,
                            indicatorColor = BlueTint,
                            unselectedIconColor = SubtleGray,
                            unselectedTextColor = SubtleGray
                        )
                    )
                }
            }
        }
    ) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            // Switching tabs replaces the content, so the previous tab leaves composition.
            when (selectedTab) {
                // The search request from Home switches this dashboard's own tab instead of
                // calling out to the caller.
                DashboardTab.HOME -> HomeTab(
                    onOpenCategory = onOpenCategory,
                    onOpenStore = onOpenStore,
                    onOpenSearch = { selectedTab = DashboardTab.SEARCH },
                    onOpenEditAddress = onOpenEditAddress
                )
                DashboardTab.SEARCH -> SearchTab(
                    onOpenStore = onOpenStore
                )
                // Each reported order update adds one to the badge count.
                DashboardTab.ORDERS -> OrdersTab(
                    onCreateDeliveryRequest = onCreateDeliveryRequest,
                    onOpenOrder = onOpenOrder,
                    onOrderUpdated = { ordersBadgeCount++ }
                )
                // The profile screen only receives navigation callbacks from this dashboard.
                DashboardTab.PROFILE -> ProfileTab(
                    onOpenEditAddress = onOpenEditAddress,
                    onOpenPaymentMethods = onOpenEditAddress,
                    onLogout = onLogout
                )
            }
        }
    }
}
