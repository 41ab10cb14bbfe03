/*
 * Draws a welcome screen: a logo, a centered row of three feature labels with thin dividers
 * between them, a headline layered with a rider illustration in a flexible middle area, and a
 * full-width start button at the bottom. WelcomeScreen builds the column and hands the feature row
 * to FeatureRow, which combines FeatureItem and FeatureDivider. All text comes from string
 * resources and all colors from theme constants. The screen keeps no state; its only behavior is
 * calling the caller's onStartClick when the button is tapped.
 */
package com.valnovio.go4me.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnovio.go4me.R
import com.valnovio.go4me.ui.theme.Go4meTheme
import com.valnovio.go4me.ui.theme.ActionGreen
import com.valnovio.go4me.ui.theme.FieldBorder
import com.valnovio.go4me.ui.theme.PrimaryBlue
import com.valnovio.go4me.ui.theme.ScreenBackground
import com.valnovio.go4me.ui.theme.TextDark

@Composable
fun WelcomeScreen(
    onStartClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first in the chain. The background is applied before
    // systemBarsPadding, so the background color also fills the area under the system bars while
    // the content is inset. The 24/16 dp padding is then added inside that inset.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(ScreenBackground)
            .systemBarsPadding()
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The width fraction is taken from the column's width after padding. For example, in the
        // 390 dp preview: 390 − 48 = 342 dp, and 342 × 0.62 ≈ 212 dp wide by 190 dp tall. Fit
        // scales the logo to fit inside that box without cropping.
        Image(
            painter = painterResource(R.drawable.go4me_logo),
            contentDescription = stringResource(R.string.app_name),
            modifier = Modifier
                .fillMaxWidth(0.62f)
                .height(190.dp),
            contentScale = ContentScale.Fit,
        )

        Spacer(Modifier.height(12.dp))

        FeatureRow()

        // weight(1f) gives this Box all the height left over once the logo, spacers, feature row
        // and button are measured, which keeps the button pinned to the bottom. On short screens
        // this area shrinks.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = stringResource(R.string.welcome_headline),
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(top = 36.dp),
                color = TextDark,
                fontSize = 30.sp,
                fontWeight = FontWeight.ExtraBold,
                lineHeight = 38.sp,
            )

            // The illustration is declared after the headline, so wherever the two overlap it is
            // drawn on top. Fit keeps its aspect ratio, so its height follows its width unless the
            // Box is shorter.
            Image(
                painter = painterResource(R.drawable.go4me_rider),
                contentDescription = stringResource(R.string.rider_illustration),
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .fillMaxWidth(0.78f),
                contentScale = ContentScale.Fit,
            )
        }

        Spacer(Modifier.height(16.dp))

        // A corner radius of 28 dp is half the 56 dp height, which gives the button fully rounded
        // ends.
        Button(
            onClick = onStartClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            shape = RoundedCornerShape(28.dp),
            colors = ButtonDefaults.buttonColors(containerColor = ActionGreen),
        ) {
            Text(
                text = stringResource(R.string.get_started),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White,
            )
        }
    }
}

@Composable
private fun FeatureRow(
    modifier: Modifier = Modifier,
) {
    // The three items and two dividers are centered as one group. Row does not wrap, so labels
    // that are too long are not moved to a new line.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FeatureItem(icon = Icons.Filled.Bolt, label = stringResource(R.string.feature_fast))
        FeatureDivider()
        FeatureItem(
            icon = Icons.Filled.VerifiedUser,
            label = stringResource(R.string.feature_reliable),
        )
        FeatureDivider()
        FeatureItem(
            icon = Icons.Filled.CheckCircle,
            label = stringResource(R.string.feature_easy),
        )
    }
}

@Composable
private fun FeatureItem(
    icon: ImageVector,
    label: String,
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services read
        // only the label.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = PrimaryBlue,
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = label,
            color = TextDark,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
private fun FeatureDivider() {
    // Padding comes before the size, so the 16 dp sits outside the 1 × 18 dp line, for a total
    // width of 33 dp. The background comes after the size, so only the 1 dp line is colored.
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .width(1.dp)
            .height(18.dp)
            .background(FieldBorder),
    )
}

/**
 * Previews the screen at a fixed phone size inside the app theme. The click handler does nothing.
 */
@Preview(showBackground = true, widthDp = 390, heightDp = 844)
@Composable
private fun WelcomeScreenPreview() {
    Go4meTheme {
        WelcomeScreen(onStartClick = {})
    }
}
