/*
 * Holds the sign-in screen's fixed pieces of UI as composable lambdas stored in fields of a single
 * object, so each lambda is built once and the same instance is passed wherever it is used. The
 * icons and hints take their text from string resources and their tint from theme colors.
 * signInScreen renders SignInScreen with only do-nothing callbacks, so that screen draws but
 * reacts to no input. None of these lambdas keeps state.
 */
package com.valnovio.go4me.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valnovio.go4me.R
import com.valnovio.go4me.ui.theme.SubtleGray
import com.valnovio.go4me.ui.theme.TextDark

/**
 * ComposableSingletons class to cache Composable lambdas at the top-level scope.
 */
@Suppress("unused")
object ComposableSingletonsSignInScreen {

    /**
     * The content description comes from a string resource so screen readers announce this icon,
     * unlike the decorative icons below, which pass null.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.back),
            tint = TextDark
        )
    }

    /**
     * Hint text for the phone-or-email field, drawn in SubtleGray so it reads as a hint and not as
     * entered text.
     */
    val phoneOrEmailHint: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.hint_phone_or_email),
            color = SubtleGray
        )
    }

    val verifiedUserIcon: @Composable () -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The 4 dp spacer puts a gap before the 18 dp icon, and the Row centers the two
            // vertically.
            Spacer(modifier = Modifier.width(4.dp))
            Icon(
                imageVector = Icons.Outlined.VerifiedUser,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = TextDark
            )
        }
    }

    val passwordHint: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.hint_password),
            color = SubtleGray
        )
    }

    /**
     * Drawn at 20 dp, 2 dp larger than the verified-user icon; its null description keeps it
     * silent for screen readers.
     */
    val lockIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Lock,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = TextDark
        )
    }

    /**
     * The RowScope receiver means this label can only be invoked from a Row-scoped content slot.
     */
    val signUpLabel: (@Composable RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.sign_up),
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold
        )
    }

    /**
     * The six lambdas follow SignInScreen's parameter order: the second takes two arguments and
     * the fourth takes one, and every one ignores what it gets.
     */
    val signInScreen: @Composable () -> Unit = {
        SignInScreen(
            {},
            { _, _ -> },
            {},
            { _ -> },
            {},
            {}
        )
    }
}
