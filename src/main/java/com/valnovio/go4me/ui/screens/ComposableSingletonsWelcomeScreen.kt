/*
 * Holds the welcome screen's "start here" label and a rendering of WelcomeScreen with an empty
 * callback as lambdas in one object, so each is created once and reused. The label, with its
 * RowScope receiver, only fits a Row-scoped content slot.
 */
package com.valnovio.go4me.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valnovio.go4me.R

/**
 * ComposableSingletons class to cache Composable lambdas at the top-level scope.
 */
@Suppress("unused")
object ComposableSingletonsWelcomeScreen {

    /**
     * Because the Box fills the row's width, the centered text and the play icon at the end stay
     * apart.
     */
    val startHereLabel: (@Composable RowScope.() -> Unit) = {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Set at 18 sp, a size larger than the user welcome screen's 17 sp label, and centered
            // over the full width by align.
            Text(
                stringResource(R.string.start_here),
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The 28 dp play icon is pinned to the end; its null description keeps it silent for
            // screen readers.
            Icon(
                imageVector = Icons.Filled.PlayArrow,
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterEnd).size(28.dp),
                tint = Color.White
            )
        }
    }

    /**
     * The single empty lambda means WelcomeScreen draws but does nothing when its action fires.
     */
    val welcomeScreen: @Composable () -> Unit = {
        WelcomeScreen(
            {}
        )
    }
}
