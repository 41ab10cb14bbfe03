/*
 * Shows the signed-in customer's profile and account menu. ProfileTab remembers a loader for
 * CustomerRepository.profile() and lets ApiContent supply the loaded profile. That profile fills a
 * bordered card with the name, email, phone and default address. Three MenuRow entries below pass
 * taps to the address, payment and sign-out callbacks. ProfileLine and MenuRow are internal, so
 * they are visible across the module.
 */
package com.valnovio.go4me.ui.screens.customer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnovio.go4me.R
import com.valnovio.go4me.data.CustomerRepository
import com.valnovio.go4me.ui.ApiContent
import com.valnovio.go4me.ui.theme.ErrorRed
import com.valnovio.go4me.ui.theme.FieldBorder
import com.valnovio.go4me.ui.theme.SubtleGray
import com.valnovio.go4me.ui.theme.TextDark

/** The signed-in customer's details, with the address, payment and sign-out rows. */
@Composable
fun ProfileTab(
    onOpenEditAddress: () -> Unit,
    onOpenPaymentMethods: () -> Unit,
    onLogout: () -> Unit,
) {
    // remember keeps one loader instance across recompositions, so ApiContent receives the same
    // lambda each time the tab recomposes.
    val load = remember { suspend { CustomerRepository.profile() } }
    ApiContent(load = load) { profile ->
        Column(
            Modifier
                .fillMaxSize()
                .background(Color.White)
                .statusBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
        ) {
            Spacer(Modifier.height(12.dp))
            Text(stringResource(R.string.profile_title), color = TextDark, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(16.dp))
            Column(
                Modifier
                    .fillMaxWidth()
                    .border(1.dp, FieldBorder, RoundedCornerShape(14.dp))
                    .padding(16.dp),
            ) {
                // The name has no blank fallback, unlike the lines below it.
                Text(profile.name, color = TextDark, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(10.dp))
                ProfileLine(stringResource(R.string.profile_email), profile.email)
                ProfileLine(stringResource(R.string.profile_phone), profile.phone)
                // The default address also goes through ProfileLine, so an empty one shows a dash
                // like the other blank fields.
                ProfileLine(stringResource(R.string.profile_address), profile.defaultAddress)
            }
            Spacer(Modifier.height(16.dp))
            MenuRow(stringResource(R.string.menu_addresses), TextDark, onOpenEditAddress)
            MenuRow(stringResource(R.string.menu_payment), TextDark, onOpenPaymentMethods)
            // Sign-out uses the same row with ErrorRed text, and the row only calls onLogout.
            MenuRow(stringResource(R.string.log_out), ErrorRed, onLogout)
        }
    }
}

@Composable
internal fun ProfileLine(label: String, value: String) {
    // The label has a fixed 96dp width so that every value starts at the same x position. The
    // value's weight(1f) takes the remaining width and wraps inside it.
    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp)) {
        Text(label, modifier = Modifier.width(96.dp), color = SubtleGray, fontSize = 13.sp)
        // Blank values, including whitespace-only ones, show "—" instead of an empty gap.
        Text(value.ifBlank { "—" }, modifier = Modifier.weight(1f), color = TextDark, fontSize = 13.sp)
    }
}

@Composable
internal fun MenuRow(label: String, color: Color, onClick: () -> Unit) {
    // clickable comes before padding, so the 14dp vertical padding is part of the tap area.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) pushes the chevron to the right edge whatever the label's length.
        Text(label, modifier = Modifier.weight(1f), color = color, fontSize = 15.sp, fontWeight = FontWeight.Medium)
        Icon(Icons.Filled.ChevronRight, contentDescription = null, tint = SubtleGray)
    }
}
