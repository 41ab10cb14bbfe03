/*
 * Shared controls for the sign-in screens: a pill-shaped toggle that picks UserRole.USER or
 * UserRole.RIDER, and a color scheme for outlined text fields. RoleToggle keeps no state of its
 * own. It highlights the tab equal to selected and reports taps through onSelected, so the caller
 * must store the new role for the highlight to move. authFieldColors lets one accent color drive
 * both the cursor and the focused border.
 */
package com.valnovio.go4me.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnovio.go4me.R
import com.valnovio.go4me.ui.theme.ErrorRed
import com.valnovio.go4me.ui.theme.FieldBorder
import com.valnovio.go4me.ui.theme.PillBackground
import com.valnovio.go4me.ui.theme.PrimaryBlue
import com.valnovio.go4me.ui.theme.SubtleGray
import com.valnovio.go4me.ui.theme.TextDark

@Composable
fun RoleToggle(
    selected: UserRole,
    onSelected: (UserRole) -> Unit,
    selectedColor: Color,
    modifier: Modifier = Modifier,
) {
    // RoundedCornerShape(50) means 50 percent corners, giving fully rounded ends. The 4.dp inner
    // padding leaves a rim of PillBackground around the highlighted tab.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(PillBackground, RoundedCornerShape(50))
            .padding(4.dp),
    ) {
        // weight(1f) on both tabs splits the row width evenly. Modifier.weight only resolves
        // inside RowScope, so the tabs must stay direct children of this Row.
        RoleTab(
            label = stringResource(R.string.role_user),
            selected = selected == UserRole.USER,
            selectedColor = selectedColor,
            onClick = { onSelected(UserRole.USER) },
            modifier = Modifier.weight(1f),
        )
        RoleTab(
            label = stringResource(R.string.role_rider),
            selected = selected == UserRole.RIDER,
            selectedColor = selectedColor,
            onClick = { onSelected(UserRole.RIDER) },
            modifier = Modifier.weight(1f),
        )
    }
}

@Composable
private fun RoleTab(
    label: String,
    selected: Boolean,
    selectedColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable comes before padding, so the tap target includes the 12.dp vertical padding.
    // Tapping the already-selected tab still fires onClick.
    Box(
        modifier = modifier
            .background(
                if (selected) selectedColor else Color.Transparent,
                RoundedCornerShape(50),
            )
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The text color follows the same selected flag as the background: white on selectedColor,
        // TextDark on transparent.
        Text(
            text = label,
            color = if (selected) Color.White else TextDark,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Only the listed slots are overridden. Error borders, labels and other slots keep the
 * OutlinedTextFieldDefaults values.
 */
@Composable
fun authFieldColors(accentColor: Color = PrimaryBlue): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = TextDark,
    unfocusedTextColor = TextDark,
    disabledTextColor = SubtleGray,
    errorTextColor = ErrorRed,
    focusedPlaceholderColor = SubtleGray,
    unfocusedPlaceholderColor = SubtleGray,
    unfocusedBorderColor = FieldBorder,
    focusedContainerColor = Color.White,
    unfocusedContainerColor = Color.White,
    cursorColor = accentColor,
    focusedBorderColor = accentColor,
    focusedLeadingIconColor = TextDark,
    unfocusedLeadingIconColor = TextDark,
    focusedTrailingIconColor = SubtleGray,
    unfocusedTrailingIconColor = SubtleGray,
)
