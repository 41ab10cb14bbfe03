/*
 * Holds the user welcome screen's "get started" label and a fixed rendering of UserWelcomeScreen
 * as composable lambdas in one object, so each is built once and reused. The label is meant for a
 * Row-scoped slot, and the screen lambda passes fixed inputs and a do-nothing callback.
 */
package com.valnovio.go4me.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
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
object ComposableSingletonsUserWelcomeScreen {

    /**
     * fillMaxWidth lets the Box span the whole row, so the centered text and the end-aligned arrow
     * sit apart and do not overlap.
     */
    val getStartedLabel: (@Composable RowScope.() -> Unit) = {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // align overrides the Box's TopStart default, so the text stays centered across the
            // full width whatever the arrow's size.
            Text(
                stringResource(R.string.get_started),
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The 24 dp arrow is pinned to the right edge and tinted white to match the text.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterEnd).size(24.dp),
                tint = Color.White
            )
        }
    }

    /**
     * Passes the fixed text "Demo User" and an empty lambda, so the screen renders without real
     * data or any response to a tap.
     */
    val userWelcomeScreen: @Composable () -> Unit = {
        UserWelcomeScreen(
            "Demo User",
            {}
        )
    }
}
