package com.valnovio.go4me.ui.theme

import androidx.compose.ui.graphics.Color

// Lower-case names of the palette in Color.kt. A file of their own: on the JVM both spellings
// would get the same getter name in one file.
val primaryBlue = PrimaryBlue
val actionGreen = ActionGreen
val errorRed = ErrorRed
val fieldBorder = FieldBorder
val pillBackground = PillBackground
val subtleGray = SubtleGray
val textDark = TextDark
val brandOrange = Color(0xFFF5821F)
val screenBackground = Color(0xFFF7F9FC)
