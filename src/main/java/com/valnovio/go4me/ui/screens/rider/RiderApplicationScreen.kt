/*
 * Renders a scrollable form that collects five required rider details and submits them through
 * RiderApplicationScreen's button. The screen holds every field value and its error message as
 * state and passes both down to the stateless ApplicationField, which only displays them and
 * reports edits. Pressing submit runs validate(); only when all fields are non-blank does it
 * launch a coroutine that calls RiderRepository.applyToBecomeRider. The isSubmitting flag disables
 * the button and swaps its label until that call returns or throws, and the outcome is shown in a
 * Toast.
 */
package com.valnovio.go4me.ui.screens.rider

import android.widget.Toast
import androidx.compose.foundation.background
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.outlined.Badge
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.rememberCoroutineScope
import com.valnovio.go4me.R
import com.valnovio.go4me.data.RiderRepository
import com.valnovio.go4me.ui.screens.authFieldColors
import com.valnovio.go4me.ui.theme.ErrorRed
import com.valnovio.go4me.ui.theme.PrimaryBlue
import com.valnovio.go4me.ui.theme.SubtleGray
import com.valnovio.go4me.ui.theme.TextDark
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Rider application form. All fields are required; submission goes ahead
 * only when every field is filled in.
 */
@Composable
fun RiderApplicationScreen(
    onBack: () -> Unit,
    onSubmitted: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Captured during composition because LocalContext can only be read there, yet both Toasts run
    // later inside the coroutine.
    val context = LocalContext.current
    // This scope is tied to the screen's place in composition, so leaving the screen cancels a
    // submission still in progress.
    val coroutineScope = rememberCoroutineScope()

    // stringResource is a composable call, so the messages are resolved here; the validate()
    // function and the click lambda that use them cannot call it.
    val firstNameRequired = stringResource(R.string.error_first_name_required)
    val lastNameRequired = stringResource(R.string.error_last_name_required)
    val addressRequired = stringResource(R.string.error_address_required)
    val trnRequired = stringResource(R.string.error_trn_required)
    val phoneRequired = stringResource(R.string.error_phone_required)
    val submittedMessage = stringResource(R.string.application_submitted)

    // rememberSaveable keeps the typed values across configuration changes such as rotation. The
    // submitting flag is not saved: the request in flight ends with the screen.
    var firstName by rememberSaveable { mutableStateOf("") }
    var lastName by rememberSaveable { mutableStateOf("") }
    var address by rememberSaveable { mutableStateOf("") }
    var trn by rememberSaveable { mutableStateOf("") }
    var phone by rememberSaveable { mutableStateOf("") }
    var isSubmitting by remember { mutableStateOf(false) }

    var firstNameError by rememberSaveable { mutableStateOf<String?>(null) }
    var lastNameError by rememberSaveable { mutableStateOf<String?>(null) }
    var addressError by rememberSaveable { mutableStateOf<String?>(null) }
    var trnError by rememberSaveable { mutableStateOf<String?>(null) }
    var phoneError by rememberSaveable { mutableStateOf<String?>(null) }

    // Each of the five checks runs rather than stopping at the first failure, so every empty field
    // shows its message at once. isBlank also rejects whitespace: first name "  " and an empty
    // phone set two errors and return false.
    fun validate(): Boolean {
        firstNameError = if (firstName.isBlank()) firstNameRequired else null
        lastNameError = if (lastName.isBlank()) lastNameRequired else null
        addressError = if (address.isBlank()) addressRequired else null
        trnError = if (trn.isBlank()) trnRequired else null
        phoneError = if (phone.isBlank()) phoneRequired else null
        return firstNameError == null && lastNameError == null && addressError == null &&
            trnError == null && phoneError == null
    }

    // statusBarsPadding and imePadding are applied before verticalScroll, so the scrolling area
    // itself shrinks above the keyboard and the focused field can still be scrolled into view.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp)
    ) {
        // The negative offset moves the back button 12dp into the column's 24dp side padding.
        IconButton(onClick = onBack, modifier = Modifier.offset(x = (-12).dp)) {
            Icon(
                imageVector = Icons.Filled.ArrowBack,
                contentDescription = stringResource(R.string.back),
                tint = TextDark
            )
        }
        Text(
            text = stringResource(R.string.rider_apply_title),
            color = TextDark,
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.rider_apply_subtitle),
            color = SubtleGray,
            fontSize = 14.sp,
            lineHeight = 20.sp
        )
        Spacer(Modifier.height(20.dp))

        // Typing clears this field's error at once, so the message goes away before the next
        // submit; the other fields keep theirs.
        ApplicationField(
            label = stringResource(R.string.label_first_name),
            value = firstName, onValueChange = { firstName = it; firstNameError = null },
            hint = stringResource(R.string.hint_first_name),
            leadingIcon = Icons.Outlined.Person,
            errorText = firstNameError
        )
        ApplicationField(
            label = stringResource(R.string.label_last_name),
            value = lastName, onValueChange = { lastName = it; lastNameError = null },
            hint = stringResource(R.string.hint_last_name),
            leadingIcon = Icons.Outlined.Person,
            errorText = lastNameError
        )
        ApplicationField(
            label = stringResource(R.string.label_address),
            value = address, onValueChange = { address = it; addressError = null },
            hint = stringResource(R.string.hint_address),
            leadingIcon = Icons.Outlined.LocationOn,
            errorText = addressError
        )
        ApplicationField(
            label = stringResource(R.string.label_trn),
            value = trn, onValueChange = { trn = it; trnError = null },
            hint = stringResource(R.string.hint_trn),
            leadingIcon = Icons.Outlined.Badge,
            errorText = trnError
        )
        // KeyboardType.Phone only changes the on-screen keyboard; validation still checks for
        // blank and nothing else.
        ApplicationField(
            label = stringResource(R.string.label_phone),
            value = phone, onValueChange = { phone = it; phoneError = null },
            hint = stringResource(R.string.hint_phone),
            leadingIcon = Icons.Outlined.Phone,
            keyboardType = KeyboardType.Phone,
            errorText = phoneError
        )

        Spacer(Modifier.height(8.dp))
        // When validate() returns false the click only updates the error messages and sends
        // nothing.
        Button(
            onClick = {
                if (validate()) {
                    // Set before launching so the next recomposition disables the button and shows
                    // the in-progress label.
                    isSubmitting = true
                    coroutineScope.launch {
                        try {
                            // Runs inside the coroutine; an exception it throws skips the success
                            // Toast and onSubmitted and goes to the catch blocks below.
                            RiderRepository.applyToBecomeRider(
                                firstName = firstName,
                                lastName = lastName,
                                address = address,
                                trn = trn,
                                phone = phone
                            )
                            // The success message and the onSubmitted callback run only when the
                            // repository call returns normally.
                            Toast.makeText(context, submittedMessage, Toast.LENGTH_LONG).show()
                            onSubmitted()
                        } catch (e: CancellationException) {
                            // CancellationException is itself an Exception, so without this
                            // rethrow the general catch below would treat a cancelled coroutine as
                            // a failure and show an error Toast.
                            throw e
                        } catch (e: Exception) {
                            // Shows the exception's own message when it has one and the fixed
                            // English text when that message is null.
                            Toast.makeText(
                                context,
                                e.message ?: "Could not submit your application.",
                                Toast.LENGTH_SHORT
                            ).show()
                        } finally {
                            // Runs after success, failure and cancellation alike, so the button is
                            // enabled again once a failed attempt has been reported.
                            isSubmitting = false
                        }
                    }
                }
            },
            enabled = !isSubmitting,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = PrimaryBlue)
        ) {
            // The label follows isSubmitting, so it shows the submitting text for as long as the
            // button is disabled.
            Text(
                text = stringResource(
                    if (isSubmitting) R.string.submitting_application else R.string.submit_application
                ),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * ApplicationField draws a label above a single-line outlined field with an icon. A non-null
 * errorText puts the field in its error state, shows the text under the field and shrinks the gap
 * that follows. It keeps no state of its own: every edit goes back to the caller through
 * onValueChange.
 */
@Composable
private fun ApplicationField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    leadingIcon: ImageVector,
    keyboardType: KeyboardType = KeyboardType.Text,
    errorText: String? = null
) {
    Text(text = label, color = TextDark, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(8.dp))
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        placeholder = { Text(hint, color = SubtleGray) },
        leadingIcon = { Icon(imageVector = leadingIcon, contentDescription = null, tint = TextDark) },
        supportingText = errorText?.let { { Text(it, color = ErrorRed) } },
        isError = errorText != null,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = authFieldColors(PrimaryBlue)
    )
    // The supporting-text row already adds height below the field, so the gap is cut from 16dp to
    // 4dp when an error is shown.
    Spacer(Modifier.height(if (errorText != null) 4.dp else 16.dp))
}
