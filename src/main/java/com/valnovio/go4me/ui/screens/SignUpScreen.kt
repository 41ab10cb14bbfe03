/*
 * Collects a customer's sign-up details, checks them locally and starts registration on a
 * coroutine only when every check passes. The five field values live in saveable MutableState
 * holders that SignUpField writes as the user types. On each tap of the button, firstError reads
 * those holders and yields the string id of the first rule that fails. A null result sets
 * submitting to true, which disables the button and swaps its label, and then registerAccount
 * receives the same holders along with onCreateAccount. The back arrow and the sign-in link only
 * call their callbacks.
 */
package com.valnovio.go4me.ui.screens

import android.util.Patterns
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnovio.go4me.R
import com.valnovio.go4me.ui.theme.ActionGreen
import com.valnovio.go4me.ui.theme.ErrorRed
import com.valnovio.go4me.ui.theme.SubtleGray
import com.valnovio.go4me.ui.theme.TextDark
import kotlinx.coroutines.launch

/** Shortest password the form accepts. */
private const val MIN_PASSWORD_LENGTH = 6

/**
 * Customer sign-up: name, phone and/or email, password twice. A valid form goes to
 * [registerAccount], which hands the new account's name to [onCreateAccount].
 */
@Composable
fun SignUpScreen(
    onBackClick: () -> Unit,
    onCreateAccount: (String) -> Unit,
    onSignInClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Coroutines launched from this scope are cancelled when the screen leaves composition, so a
    // registration still in flight stops with it.
    val scope = rememberCoroutineScope()
    // The fields use rememberSaveable, so typed text survives rotation. They stay MutableState
    // holders rather than delegated vars because SignUpField and registerAccount take the holders
    // themselves.
    val fullName = rememberSaveable { mutableStateOf("") }
    val phone = rememberSaveable { mutableStateOf("") }
    val email = rememberSaveable { mutableStateOf("") }
    val password = rememberSaveable { mutableStateOf("") }
    val confirm = rememberSaveable { mutableStateOf("") }
    // This uses plain remember, unlike the fields, so after a configuration change the flag starts
    // again at false and the button is enabled.
    val submitting = remember { mutableStateOf(false) }
    // The id of the first failed check, or null when the form is valid so far.
    var errorRes by rememberSaveable { mutableStateOf<Int?>(null) }

    // Checks run in a fixed order and stop at the first failure, so only one message shows. For
    // example, an empty email and phone give error_contact_required even when the password is also
    // too short.
    fun firstError(): Int? {
        val mail = email.value.trim()
        val tel = phone.value.trim()
        return when {
            fullName.value.isBlank() -> R.string.error_name_required
            // Contact is checked after trimming, so a phone of only spaces counts as empty. One of
            // email or phone is enough to pass.
            mail.isEmpty() && tel.isEmpty() -> R.string.error_contact_required
            mail.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(mail).matches() -> R.string.error_invalid_email
            // The whole trimmed phone must match: an optional leading plus, then seven or more
            // digits, spaces, parentheses or hyphens. "+1 (876) 555-1234" passes, while "555-12"
            // fails because it has only six characters.
            tel.isNotEmpty() && !tel.matches(Regex("""\+?[0-9 ()-]{7,}""")) -> R.string.error_invalid_phone
            // Length is measured on the raw password with spaces included, so "abc de" (six
            // characters) passes.
            password.value.length < MIN_PASSWORD_LENGTH -> R.string.error_password_too_short
            // The two passwords are compared untrimmed and case-sensitively, so a trailing space
            // in only one field fails here.
            password.value != confirm.value -> R.string.passwords_do_not_match
            else -> null
        }
    }

    // imePadding comes before verticalScroll, so the scrolling area ends above the keyboard and
    // lower fields can be scrolled into view while typing.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White)
            .systemBarsPadding()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp),
    ) {
        // The -12dp offset pulls the button into the 24dp side padding, which brings the arrow
        // closer to the left edge of the text below.
        IconButton(
            onClick = onBackClick,
            modifier = Modifier.offset(x = (-12).dp),
            content = ComposableSingletonsSignUpScreen.backIcon,
        )
        Text(stringResource(R.string.create_account), color = TextDark, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        Text(stringResource(R.string.sign_up_subtitle), color = SubtleGray, fontSize = 14.sp, lineHeight = 20.sp)
        Spacer(Modifier.height(20.dp))

        // SignUpField emits its label, field and spacer straight into this Column, so the five
        // calls stack in this order.
        SignUpField(R.string.label_full_name, R.string.hint_full_name, fullName)
        SignUpField(R.string.label_phone, R.string.hint_phone, phone, KeyboardType.Phone)
        SignUpField(R.string.label_email, R.string.hint_email, email, KeyboardType.Email)
        // KeyboardType.Password also makes SignUpField mask the text, so both password fields are
        // hidden.
        SignUpField(R.string.label_password, R.string.hint_password, password, KeyboardType.Password)
        SignUpField(R.string.label_confirm_password, R.string.hint_confirm_password, confirm, KeyboardType.Password)

        // errorRes changes only when the button is tapped. An error therefore stays on screen
        // while the user edits, until the next attempt.
        errorRes?.let {
            Text(
                stringResource(it),
                modifier = Modifier.fillMaxWidth(),
                color = ErrorRed,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(12.dp))
        }

        // Validation runs on every tap. submitting is set to true before the launch, so the button
        // is disabled from the next recomposition and a second tap cannot start a second
        // registration.
        Button(
            onClick = {
                errorRes = firstError()
                if (errorRes == null) {
                    submitting.value = true
                    scope.launch {
                        // registerAccount receives the state holders rather than their current
                        // values, and the submitting flag is passed along with them.
                        registerAccount(onCreateAccount, context, fullName, phone, email, password, submitting)
                    }
                }
            },
            enabled = !submitting.value,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = ActionGreen),
        ) {
            // The label follows submitting and shows creating_account while the request runs.
            Text(
                stringResource(if (submitting.value) R.string.creating_account else R.string.create_account),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Spacer(Modifier.height(16.dp))
        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
        ) {
            // The trailing space inside the template separates the prompt from the sign-in link,
            // which is a separate clickable Text.
            Text("${stringResource(R.string.already_have_account)} ", color = SubtleGray, fontSize = 14.sp)
            Text(
                stringResource(R.string.sign_in),
                modifier = Modifier.clickable(onClick = onSignInClick),
                color = ActionGreen,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Draws a labelled single-line field bound to a MutableState: each keystroke writes the holder,
 * and the field shows whatever the holder holds. It emits its children into the caller's layout
 * with no container of its own. Only KeyboardType.Password switches on masking; any other type
 * shows plain text.
 */
@Composable
private fun SignUpField(
    labelRes: Int,
    hintRes: Int,
    state: MutableState<String>,
    keyboardType: KeyboardType = KeyboardType.Text,
) {
    Text(stringResource(labelRes), color = TextDark, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(8.dp))
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text(stringResource(hintRes), color = SubtleGray) },
        visualTransformation = if (keyboardType == KeyboardType.Password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true,
        shape = RoundedCornerShape(28.dp),
        colors = authFieldColors(ActionGreen),
    )
    Spacer(Modifier.height(14.dp))
}
