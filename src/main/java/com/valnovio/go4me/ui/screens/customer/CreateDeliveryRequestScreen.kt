/*
 * Builds a scrollable form where a customer enters pickup, delivery, item and instructions, sends
 * them to CustomerRepository and hands the returned order id to onSubmitted. The four texts live
 * in saveable state and are drawn through RequestField; the delivery field carries a
 * UseCurrentLocationButton footer. That button runs useCurrentLocation, which requests location
 * permission only when LocationProvider reports it missing, after which fetchLocation writes the
 * found address into the delivery field. The locating and submitting flags disable their buttons
 * and swap their labels while a coroutine runs, and each is cleared when its work ends.
 */
package com.valnovio.go4me.ui.screens.customer

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.MyLocation
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnovio.go4me.R
import com.valnovio.go4me.data.CustomerRepository
import com.valnovio.go4me.ui.screens.ComposableSingletonsSignInScreen
import com.valnovio.go4me.ui.screens.authFieldColors
import com.valnovio.go4me.ui.theme.PrimaryBlue
import com.valnovio.go4me.ui.theme.SubtleGray
import com.valnovio.go4me.ui.theme.TextDark
import com.valnovio.go4me.util.LocationProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The customer's request-delivery flow — pickup, delivery, item and instructions — which
 * submits the request and passes the new order's id to [onSubmitted].
 */
@Composable
fun CreateDeliveryRequestScreen(
    onBack: () -> Unit,
    onSubmitted: (String) -> Unit,
    modifier: Modifier = Modifier,
    initialPickup: String = "",
    initialItem: String = "",
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Resolved here during composition because the toasts below fire from coroutines and
    // permission callbacks, where the composable stringResource cannot be called.
    val fillFields = stringResource(R.string.fill_required_fields)
    val locationFailed = stringResource(R.string.location_failed)
    val locationDenied = stringResource(R.string.location_denied)

    // Saved across configuration changes so typed text survives rotation; initialPickup and
    // initialItem only seed the first value, and later changes to those parameters do not
    // overwrite what is held.
    var pickup by rememberSaveable { mutableStateOf(initialPickup) }
    var delivery by rememberSaveable { mutableStateOf("") }
    var item by rememberSaveable { mutableStateOf(initialItem) }
    var instructions by rememberSaveable { mutableStateOf("") }
    // Not saved: a request or lookup in flight ends with the screen, so a recreated one starts idle.
    var submitting by remember { mutableStateOf(false) }
    var locating by remember { mutableStateOf(false) }

    // Sets locating before launching so the button shows its busy label and disables on the next
    // recomposition; a null address leaves the delivery field's current text untouched and shows a
    // toast instead.
    fun fetchLocation() {
        locating = true
        scope.launch {
            val address = LocationProvider.currentAddress(context)
            if (address != null) {
                delivery = address
            } else {
                Toast.makeText(context, locationFailed, Toast.LENGTH_SHORT).show()
            }
            locating = false
        }
    }

    // The callback gets a map of each requested permission to its grant result; a single granted
    // entry is enough, so a partial grant still goes on to fetch the location.
    val locationLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { grants -> if (grants.values.any { it }) fetchLocation() else Toast.makeText(context, locationDenied, Toast.LENGTH_SHORT).show() }

    // Skips the system dialog when permission is already held; otherwise the result arrives
    // through locationLauncher's callback above.
    fun useCurrentLocation() {
        if (LocationProvider.hasPermission(context)) fetchLocation()
        else locationLauncher.launch(LocationProvider.permissions)
    }

    fun submit() {
        // Only pickup, delivery and item are required, and isBlank treats whitespace-only text as
        // empty, so a pickup of "   " shows the toast and sends nothing; instructions may be left
        // empty.
        if (pickup.isBlank() || delivery.isBlank() || item.isBlank()) {
            Toast.makeText(context, fillFields, Toast.LENGTH_SHORT).show()
            return
        }
        // Set before launching so the button becomes disabled on the next recomposition while the
        // request runs.
        submitting = true
        scope.launch {
            try {
                // Values are trimmed only for the request; the state keeps exactly what the user
                // typed.
                val order = CustomerRepository.submitRequest(
                    pickup = pickup.trim(),
                    delivery = delivery.trim(),
                    item = item.trim(),
                    instructions = instructions.trim(),
                )
                onSubmitted(order.id)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Falls back to a fixed message when the exception carries none.
                Toast.makeText(context, e.message ?: "Could not submit request.", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs on success, failure and cancellation alike, so the button is re-enabled
                // whichever way the coroutine ends.
                submitting = false
            }
        }
    }

    // imePadding together with verticalScroll lets the lower fields scroll above the on-screen
    // keyboard.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
    ) {
        IconButton(
            onClick = onBack,
            modifier = Modifier.offset(x = (-12).dp),
            content = ComposableSingletonsSignInScreen.backIcon,
        )

        Text(text = stringResource(R.string.create_request_title), color = TextDark, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(6.dp))
        Text(
            text = stringResource(R.string.create_request_subtitle),
            color = SubtleGray,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )

        Spacer(Modifier.height(20.dp))

        RequestField(
            label = stringResource(R.string.label_pickup),
            value = pickup,
            onValueChange = { pickup = it },
            hint = stringResource(R.string.hint_pickup),
            icon = Icons.Outlined.MyLocation,
        )
        RequestField(
            label = stringResource(R.string.label_delivery),
            value = delivery,
            onValueChange = { delivery = it },
            hint = stringResource(R.string.hint_delivery),
            icon = Icons.Outlined.LocationOn,
            footer = { UseCurrentLocationButton(locating) { useCurrentLocation() } },
        )
        RequestField(
            label = stringResource(R.string.label_item),
            value = item,
            onValueChange = { item = it },
            hint = stringResource(R.string.hint_item),
            icon = Icons.Outlined.Description,
            singleLine = false,
        )
        RequestField(
            label = stringResource(R.string.label_instructions),
            value = instructions,
            onValueChange = { instructions = it },
            hint = stringResource(R.string.hint_instructions),
            icon = Icons.Outlined.Info,
            singleLine = false,
        )

        Spacer(Modifier.height(8.dp))
        Button(
            onClick = ::submit,
            enabled = !submitting,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = PrimaryBlue),
        ) {
            Text(
                text = stringResource(if (submitting) R.string.submitting else R.string.submit_request),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }

        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Emits label, field, optional footer and a trailing 16dp spacer straight into the caller's layout
 * with no wrapper of its own, so the pieces stack only because the caller places them in a Column.
 */
@Composable
fun RequestField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    icon: ImageVector,
    singleLine: Boolean = true,
    footer: @Composable (() -> Unit)? = null,
) {
    Text(text = label, color = TextDark, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(8.dp))
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text(hint, color = SubtleGray) },
        leadingIcon = { Icon(icon, contentDescription = null, tint = TextDark) },
        singleLine = singleLine,
        minLines = if (singleLine) 1 else 2,
        shape = RoundedCornerShape(16.dp),
        colors = authFieldColors(),
    )
    // The extra 8dp spacer is added only when a footer exists, so fields without one keep the same
    // spacing as before.
    if (footer != null) {
        Spacer(Modifier.height(8.dp))
        footer()
    }
    Spacer(Modifier.height(16.dp))
}

/**
 * The whole row is the click target, and it is disabled while locating so repeated taps cannot
 * start overlapping lookups.
 */
@Composable
fun UseCurrentLocationButton(locating: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.clickable(enabled = !locating, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Outlined.MyLocation, contentDescription = null, tint = PrimaryBlue, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text(
            text = stringResource(if (locating) R.string.locating else R.string.use_current_location),
            color = PrimaryBlue,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
