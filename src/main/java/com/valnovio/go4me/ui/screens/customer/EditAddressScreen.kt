/*
 * Lets a customer edit the default address stored on their profile. EditAddressScreen loads the
 * profile through ApiContent and hands it to EditAddressContent. EditAddressContent keeps the
 * edited text and two busy flags (locating, saving) as Compose state. The location button first
 * checks permission. It either fetches the device address directly or requests permission, and the
 * request's callback fetches it if granted. Saving rejects blank text, then sends the trimmed
 * address with the profile's other fields unchanged, shows a toast and calls onSaved on success.
 */
package com.valnovio.go4me.ui.screens.customer

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnovio.go4me.R
import com.valnovio.go4me.data.CustomerRepository
import com.valnovio.go4me.data.UserProfile
import com.valnovio.go4me.ui.ApiContent
import com.valnovio.go4me.ui.theme.PrimaryBlue
import com.valnovio.go4me.ui.theme.SubtleGray
import com.valnovio.go4me.ui.theme.TextDark
import com.valnovio.go4me.util.LocationProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Lets a customer update the default address kept on their profile. Loads the
 * current profile, lets them type a new address or fill it from the device
 * location, and saves it.
 */
@Composable
fun EditAddressScreen(onBack: () -> Unit, onSaved: () -> Unit, modifier: Modifier = Modifier) {
    // Wrapping the suspend lambda in remember keeps the same instance across recompositions, so
    // ApiContent is not handed a new load object each time this recomposes.
    val load = remember { suspend { CustomerRepository.profile() } }
    ApiContent(load = load) { profile ->
        EditAddressContent(profile, onBack, onSaved, modifier)
    }
}

@Composable
private fun EditAddressContent(
    profile: UserProfile,
    onBack: () -> Unit,
    onSaved: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // These strings are resolved here because stringResource is composable and cannot be called
    // from the click lambdas or coroutines below, which only capture the resolved text.
    val locFailed = stringResource(R.string.location_failed)
    val locDenied = stringResource(R.string.location_denied)
    val addressRequired = stringResource(R.string.address_required)
    val addressSaved = stringResource(R.string.address_saved)

    // The field is seeded from profile.defaultAddress only on first composition. rememberSaveable
    // then keeps the user's edits across configuration changes instead of resetting them to the
    // profile value.
    var address by rememberSaveable { mutableStateOf(profile.defaultAddress) }
    // The busy flags are not saved: a save or lookup in flight ends with the screen.
    var saving by remember { mutableStateOf(false) }
    var locating by remember { mutableStateOf(false) }

    // The lambda is remembered, keyed on what it captures, so a new one is built only when the
    // scope, context or failure message changes.
    val fetchLocation = remember(scope, context, locFailed) {
        {
            locating = true
            scope.launch {
                val loc = LocationProvider.currentAddress(context)
                // A null result is treated as a failed lookup. A non-null result replaces the
                // whole field, discarding anything the user had typed.
                if (loc != null) address = loc else Toast.makeText(context, locFailed, Toast.LENGTH_SHORT).show()
                locating = false
            }
            // The trailing Unit makes the lambda's type () -> Unit instead of returning the Job
            // from launch.
            Unit
        }
    }

    // The callback receives a map of permission to grant result, and a single true entry is enough
    // to proceed. For example, a map of two entries where only one is true still fetches the
    // location. A map of all false, or an empty map, shows the denied toast.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { grants ->
        if (grants.values.any { it }) fetchLocation()
        else Toast.makeText(context, locDenied, Toast.LENGTH_SHORT).show()
    }

    // Permission is checked first, so the system dialog appears only when it is not already
    // granted. Once granted, both paths end in fetchLocation.
    val useCurrentLocation = remember(context, fetchLocation, permissionLauncher) {
        {
            if (LocationProvider.hasPermission(context)) fetchLocation()
            else permissionLauncher.launch(LocationProvider.permissions)
            Unit
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The negative offset shifts the icon button 12dp left into the column's 20dp horizontal
        // padding.
        IconButton(onClick = onBack, modifier = Modifier.offset(x = (-12).dp)) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back), tint = TextDark)
        }

        Text(text = stringResource(R.string.edit_address_title), color = TextDark, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(6.dp))
        Text(text = stringResource(R.string.edit_address_subtitle), color = SubtleGray, fontSize = 14.sp, lineHeight = 20.sp)
        Spacer(Modifier.height(20.dp))

        // The footer hosts the location button, which receives the locating flag so it can reflect
        // a lookup in progress.
        RequestField(
            label = stringResource(R.string.label_address),
            value = address,
            onValueChange = { address = it },
            hint = stringResource(R.string.hint_address),
            icon = Icons.Outlined.LocationOn,
            singleLine = false,
            footer = { UseCurrentLocationButton(locating, useCurrentLocation) }
        )

        Spacer(Modifier.height(8.dp))

        // The lambda is keyed on address and saving, among other values, so it is rebuilt with the
        // current text rather than the text from when it was first created.
        val onSave = remember(address, context, addressRequired, saving, scope, profile, addressSaved, onSaved) {
            {
                // Whitespace-only input such as "   " counts as blank. Otherwise the text is
                // trimmed before sending, so "  12 Main St " is saved as "12 Main St".
                if (address.isBlank()) {
                    Toast.makeText(context, addressRequired, Toast.LENGTH_SHORT).show()
                } else {
                    saving = true
                    scope.launch {
                        // The finally block clears saving after success, failure or cancellation
                        // alike, which re-enables the button.
                        try {
                            // Send the existing name/phone/email back unchanged; only the address differs.
                            CustomerRepository.updateProfile(profile.name, profile.phone, profile.email, address.trim())
                            Toast.makeText(context, addressSaved, Toast.LENGTH_SHORT).show()
                            onSaved()
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            // The exception's own message is shown when present; the fixed English
                            // text is used only when that message is null.
                            Toast.makeText(context, e.message ?: "Could not save address.", Toast.LENGTH_SHORT).show()
                        } finally { saving = false }
                    }
                }
                Unit
            }
        }

        // The button is disabled while saving is true, so a second tap cannot start another update
        // while one is running.
        Button(
            onClick = onSave,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            enabled = !saving,
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = PrimaryBlue)
        ) {
            // The label switches to the saving text for as long as the request is in flight.
            Text(
                text = stringResource(if (saving) R.string.saving else R.string.save_address),
                fontSize = 16.sp, fontWeight = FontWeight.SemiBold
            )
        }

        Spacer(Modifier.height(24.dp))
    }
}
