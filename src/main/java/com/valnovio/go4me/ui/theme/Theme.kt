/*
 * Wraps content in MaterialTheme with a light scheme built from the palette, so Material
 * components use these colours by default.
 */
package com.valnovio.go4me.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Roles not named here keep lightColorScheme's defaults.
 */
private val LightColors = lightColorScheme(
    primary = PrimaryBlue,
    secondary = ActionGreen,
    error = ErrorRed,
    background = Color.White,
    surface = Color.White,
    onBackground = TextDark,
    onSurface = TextDark,
)

/** The app's Material3 theme: light, in the palette of Color.kt. */
@Composable
fun Go4meTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = LightColors, content = content)
}
