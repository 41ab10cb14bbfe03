/*
 * Shows a centred welcome page for a person who has just signed in or signed up: the app logo, a
 * greeting built around personName, a subtitle and one full-width button. The screen holds no
 * state and loads nothing. Its only action is calling onGoToDashboard when the button is tapped.
 */
package com.valnovio.go4me.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnovio.go4me.R
import com.valnovio.go4me.ui.theme.ActionGreen
import com.valnovio.go4me.ui.theme.ScreenBackground
import com.valnovio.go4me.ui.theme.SubtleGray
import com.valnovio.go4me.ui.theme.TextDark

/** First-run greeting after sign-in or sign-up; its button leads to the dashboard. */
@Composable
fun UserWelcomeScreen(
    personName: String,
    onGoToDashboard: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Arrangement.Center together with systemBarsPadding centres the whole block in the space
    // between the system bars. This column has no scroll modifier.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(ScreenBackground)
            .systemBarsPadding()
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The logo uses app_name as its content description, so accessibility services announce
        // the app name for it.
        Image(
            painter = painterResource(R.drawable.go4me_logo),
            contentDescription = stringResource(R.string.app_name),
            modifier = Modifier.size(140.dp),
        )
        Spacer(Modifier.height(24.dp))
        // The greeting joins first_run_greeting, a space, personName and first_run_user_suffix,
        // with no space before the suffix. The suffix string must therefore carry any spacing or
        // punctuation it needs. With an empty name, the text is the greeting, a space and then the
        // suffix.
        Text(
            text = stringResource(R.string.first_run_greeting) + " " + personName +
                stringResource(R.string.first_run_user_suffix),
            color = TextDark,
            fontSize = 28.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.first_run_subtitle),
            color = SubtleGray,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp,
        )
        Spacer(Modifier.height(40.dp))
        // The button content is the shared getStartedLabel. Tapping only invokes onGoToDashboard;
        // where that leads is up to the caller.
        Button(
            onClick = onGoToDashboard,
            modifier = Modifier.fillMaxWidth().height(56.dp),
            shape = RoundedCornerShape(28.dp),
            colors = ButtonDefaults.buttonColors(containerColor = ActionGreen),
            content = ComposableSingletonsUserWelcomeScreen.getStartedLabel,
        )
    }
}
