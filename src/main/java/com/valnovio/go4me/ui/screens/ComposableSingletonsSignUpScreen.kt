/*
 * Keeps the sign-up screen's back icon and a no-callback rendering of SignUpScreen in one object,
 * so each lambda is created once and reused.
 */
package com.valnovio.go4me.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.valnovio.go4me.R
import com.valnovio.go4me.ui.theme.TextDark

/**
 * ComposableSingletons class to cache Composable lambdas at the top-level scope.
 */
@Suppress("unused")
object ComposableSingletonsSignUpScreen {

    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.back),
            tint = TextDark
        )
    }

    /**
     * The three no-op lambdas follow SignUpScreen's parameter order; the second takes one argument
     * and discards it.
     */
    val signUpScreen: @Composable () -> Unit = {
        SignUpScreen(
            {},
            { _ -> },
            {}
        )
    }
}
