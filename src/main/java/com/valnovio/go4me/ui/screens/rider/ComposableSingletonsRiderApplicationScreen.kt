/*
 * Holds a single back-arrow icon lambda for the rider application screen, tinted TextDark and
 * labelled with the back string resource.
 */
package com.valnovio.go4me.ui.screens.rider

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.valnovio.go4me.R
import com.valnovio.go4me.ui.theme.TextDark

internal object ComposableSingletonsRiderApplicationScreen {
    /**
     * The icon is auto-mirrored, so the arrow flips to point right in right-to-left layouts.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.back),
            tint = TextDark
        )
    }
}
