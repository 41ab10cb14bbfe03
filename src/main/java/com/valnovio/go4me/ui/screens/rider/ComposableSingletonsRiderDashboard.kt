/*
 * Provides two spinner lambdas for the rider dashboard, each drawing a CircularProgressIndicator
 * in PrimaryBlue.
 */
package com.valnovio.go4me.ui.screens.rider

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import com.valnovio.go4me.ui.theme.PrimaryBlue

internal object ComposableSingletonsRiderDashboard {
    internal val dashboardIndicator: @Composable () -> Unit = {
        CircularProgressIndicator(color = PrimaryBlue)
    }

    /**
     * Draws the same spinner as dashboardIndicator.
     */
    internal val dashboardIndicatorAlt: @Composable () -> Unit = {
        CircularProgressIndicator(color = PrimaryBlue)
    }
}
