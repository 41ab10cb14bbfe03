/*
 * Supplies the rider order detail screen with a back-arrow icon lambda and a progress spinner
 * lambda, both created once when this object is initialised and then reused.
 */
package com.valnovio.go4me.ui.screens.rider

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.valnovio.go4me.R
import com.valnovio.go4me.ui.theme.PrimaryBlue
import com.valnovio.go4me.ui.theme.TextDark

internal object ComposableSingletonsRiderOrderDetailScreen {
    /**
     * Uses the same arrow, TextDark tint and R.string.back description as the rider application
     * screen's back icon, so the label follows the device locale.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.back),
            tint = TextDark
        )
    }

    /**
     * Tinted PrimaryBlue, matching the rider dashboard spinners.
     */
    internal val progressIndicator: @Composable () -> Unit = {
        CircularProgressIndicator(color = PrimaryBlue)
    }
}
