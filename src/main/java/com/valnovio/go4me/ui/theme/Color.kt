/*
 * Defines the app's fixed colours as opaque ARGB constants; screens use them directly and the
 * theme maps several into Material roles.
 */
package com.valnovio.go4me.ui.theme

import androidx.compose.ui.graphics.Color

/** The app's palette. */
val PrimaryBlue = Color(0xFF1E5BD8)
val ActionGreen = Color(0xFF1E9E4A)
val BlueTint = Color(0xFFE3ECFD)
val BrandOrange = Color(0xFFF5821F)
val ErrorRed = Color(0xFFD93025)
val FieldBorder = Color(0xFFD9DEE7)
val PillBackground = Color(0xFFEEF1F6)
val ScreenBackground = Color(0xFFF7F9FC)
val SubtleGray = Color(0xFF6B7280)
val TextDark = Color(0xFF1A1D26)
