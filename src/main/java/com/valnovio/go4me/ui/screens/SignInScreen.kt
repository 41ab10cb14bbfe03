/*
 * Renders a scrollable sign-in form and submits it to CustomerRepository, choosing the rider or
 * the customer login call by the selected role. All form state lives in Compose state inside
 * SignInScreen, and every keystroke, toggle or checkbox change writes that state and triggers
 * recomposition. Tapping Sign In clears any earlier error, disables the button and runs the login
 * in a coroutine tied to the composition. Success hands the role and profile name to
 * onSignInSuccess, and failure stores the exception message for display above the button. Every
 * navigation goes through the caller's callbacks, and a preview shows the screen with no-op
 * callbacks inside Go4meTheme.
 */
package com.valnovio.go4me.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnovio.go4me.R
import com.valnovio.go4me.data.CustomerRepository
import com.valnovio.go4me.ui.theme.ActionGreen
import com.valnovio.go4me.ui.theme.ErrorRed
import com.valnovio.go4me.ui.theme.Go4meTheme
import com.valnovio.go4me.ui.theme.PillBackground
import com.valnovio.go4me.ui.theme.PrimaryBlue
import com.valnovio.go4me.ui.theme.SubtleGray
import com.valnovio.go4me.ui.theme.TextDark
import kotlinx.coroutines.launch

/**
 * Sign-in screen for both **User** and **Rider**.
 *
 * Sections, top → bottom:
 * 1. Back arrow.
 * 2. Go4me logo, shown above the title.
 * 3. Title + subtitle.
 * 4. [RoleToggle] (user / rider).
 * 5. Phone or Email field.
 * 6. Password field with show/hide eye.
 * 7. "Remember me" checkbox.
 * 8. Accent-colored **Sign In** button.
 * 9. "Forgot password?".
 * 10. "Don't have an account? Sign up" link.
 * 11. Secondary tonal button that also opens sign-up.
 * 12. Privacy Policy • Terms of Service.
 *
 * @param onBack Called when the back arrow is tapped.
 * @param onSignInSuccess Fired after a successful sign-in.
 *   - `role`: which mode the user signed in as (`UserRole.USER` / `UserRole.RIDER`).
 *   - `profileName`: name of the signed-in profile.
 * @param onForgotPassword Opens the forgot-password flow.
 * @param onSignUp Opens sign-up with the currently selected role.
 * @param onPrivacyPolicy Opens the Privacy Policy.
 * @param onTermsOfService Opens the Terms of Service.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SignInScreen(
    onBack: () -> Unit,
    onSignInSuccess: (role: UserRole, profileName: String) -> Unit,
    onForgotPassword: () -> Unit,
    onSignUp: (UserRole) -> Unit,
    onPrivacyPolicy: () -> Unit,
    onTermsOfService: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The form state uses rememberSaveable, so it survives configuration changes. UserRole, as an
    // enum, is Serializable and can be stored this way.
    var role by rememberSaveable { mutableStateOf(UserRole.USER) }
    // Raw text of the phone-or-email field, passed unchanged to the login call with no trimming or
    // format check, so an empty string is submitted as is.
    var identifier by rememberSaveable { mutableStateOf("") }
    // The visibility toggle below only changes how this value is drawn, never the value itself.
    var password by rememberSaveable { mutableStateOf("") }
    // Starts false, so the password is masked by PasswordVisualTransformation until the eye button
    // flips it.
    var passwordVisible by rememberSaveable { mutableStateOf(false) }
    var rememberMe by rememberSaveable { mutableStateOf(false) }
    // Text shown in red above the Sign In button; null hides that block entirely. Each sign-in
    // attempt resets it to null before starting, so a stale message is not shown beside a new
    // request.
    var errorMessage by rememberSaveable { mutableStateOf<String?>(null) }
    // Disables the Sign In button while a login request runs, so repeated taps cannot start
    // overlapping requests; the finally block below always sets it back to false. Not saved, since
    // the request in flight ends with the screen.
    var signingIn by remember { mutableStateOf(false) }
    // Scope bound to this composition, used to run the login from the click handler; coroutines
    // launched in it are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()

    // Recomputed on every recomposition from the role: riders get PrimaryBlue and users
    // ActionGreen. It tints the toggle, the field colors, the checkbox, the Sign In button and the
    // forgot-password and sign-up links, so switching the role recolors all of them at once.
    val accentColor = if (role == UserRole.RIDER) PrimaryBlue else ActionGreen

    // Modifier order matters here: the white background is drawn before the system bar and IME
    // padding, so it also fills behind them, and verticalScroll comes after imePadding, so the
    // content scrolls within the space left above the keyboard. The 24 dp side padding is applied
    // inside the scrolling area.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White)
            .systemBarsPadding()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // ── Back arrow + centered logo ───────────────────────────────────────
        IconButton(
            onClick = onBack,
            modifier = Modifier.offset(x = (-12).dp),
        ) {
            // The -12 dp offset on the IconButton shifts it left, so the arrow glyph rather than
            // the button's larger touch area sits near the content edge.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null,
                tint = TextDark,
            )
        }

        // The logo reuses the app name string as its accessibility description, and align centers
        // it even though the column aligns its children to the start.
        Image(
            painter = painterResource(R.drawable.go4me_logo),
            contentDescription = stringResource(R.string.app_name),
            modifier = Modifier
                .size(120.dp)
                .align(Alignment.CenterHorizontally),
        )
        Spacer(Modifier.height(16.dp))

        // ── Title + Subtitle ─────────────────────────────────────────────────
        Text(
            text = stringResource(R.string.sign_in_title),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = TextDark,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(8.dp))
        // align centers the subtitle block, while TextAlign.Center also centers each line once the
        // text wraps.
        Text(
            text = stringResource(R.string.sign_in_subtitle),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = SubtleGray,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )

        Spacer(Modifier.height(24.dp))

        // ── Role toggle ──────────────────────────────────────────────────────
        RoleToggle(
            selected = role,
            onSelected = { role = it },
            selectedColor = accentColor,
        )

        Spacer(Modifier.height(24.dp))

        // ── Labelled input fields ────────────────────────────────────────────
        Text(
            text = stringResource(R.string.label_phone_or_email),
            color = TextDark,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.height(8.dp))
        // KeyboardType.Email only picks the soft keyboard layout; phone numbers can still be typed
        // because no input filter is applied.
        OutlinedTextField(
            value = identifier,
            onValueChange = { identifier = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = {
                Text(text = stringResource(R.string.label_phone_or_email), color = SubtleGray)
            },
            leadingIcon = {
                Icon(imageVector = Icons.Filled.Email, contentDescription = null, tint = SubtleGray)
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            singleLine = true,
            shape = RoundedCornerShape(28.dp),
            colors = authFieldColors(accentColor),
        )

        Spacer(Modifier.height(16.dp))

        Text(
            text = stringResource(R.string.label_password),
            color = TextDark,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.height(8.dp))
        // Both fields share authFieldColors(accentColor), so their colors follow the selected role
        // just as the buttons do.
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = {
                Text(text = stringResource(R.string.label_password), color = SubtleGray)
            },
            leadingIcon = {
                Icon(imageVector = Icons.Filled.Lock, contentDescription = null, tint = SubtleGray)
            },
            visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
            trailingIcon = {
                IconButton(onClick = { passwordVisible = !passwordVisible }) {
                    // The description names the action a tap will take: when the password is
                    // shown, the Visibility icon carries hide_password, and when masked,
                    // VisibilityOff carries show_password.
                    Icon(
                        imageVector = if (passwordVisible) Icons.Filled.Visibility
                                       else Icons.Filled.VisibilityOff,
                        contentDescription = stringResource(
                            if (passwordVisible) R.string.hide_password
                            else R.string.show_password
                        ),
                        tint = SubtleGray,
                    )
                }
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
            shape = RoundedCornerShape(28.dp),
            colors = authFieldColors(accentColor),
        )

        Spacer(Modifier.height(4.dp))

        // ── Remember me checkbox (shifted left to line up with the fields) ───
        Row(
            modifier = Modifier.offset(x = (-12).dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // checkedColor follows accentColor, so a checked box changes color when the role is
            // switched.
            Checkbox(
                checked = rememberMe,
                onCheckedChange = { rememberMe = it },
                colors = CheckboxDefaults.colors(
                    checkedColor = accentColor,
                    uncheckedColor = SubtleGray,
                ),
            )
            Text(text = stringResource(R.string.remember_me), color = TextDark, fontSize = 14.sp)
        }

        // The spacer and message are composed only while errorMessage is non-null, so after a
        // failed sign-in everything below shifts down by the message height.
        errorMessage?.let { message ->
            Spacer(Modifier.height(8.dp))
            // fillMaxWidth together with TextAlign.Center keeps long messages that wrap centered
            // across the whole width.
            Text(
                text = message,
                modifier = Modifier.fillMaxWidth(),
                color = ErrorRed,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
        }

        Spacer(Modifier.height(12.dp))

        // ── Primary Sign In button ───────────────────────────────────────────
        Button(
            onClick = {
                errorMessage = null
                signingIn = true
                scope.launch {
                    try {
                        // Picks the login call: RIDER goes to loginRider and any other role to
                        // login. Both take the identifier and password in the same order and give
                        // back a profile whose name is reported on success.
                        val profile = if (role == UserRole.RIDER) {
                            CustomerRepository.loginRider(identifier, password)
                        } else {
                            CustomerRepository.login(identifier, password)
                        }
                        // Reached only when the chosen login call returned without throwing; what
                        // happens next is up to the caller.
                        onSignInSuccess(role, profile.name)
                    } catch (e: Exception) {
                        // Any exception from either login call ends here; its message is shown as
                        // is, and the fixed English fallback covers exceptions whose message is
                        // null.
                        errorMessage = e.message ?: "Sign in failed. Please try again."
                    } finally {
                        signingIn = false
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            enabled = !signingIn,
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = accentColor),
        ) {
            // While a request runs, the label switches to the signing_in string, alongside the
            // disabled state set through enabled.
            Text(
                text = stringResource(if (signingIn) R.string.signing_in else R.string.sign_in),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }

        // ── Forgot password link ─────────────────────────────────────────────
        TextButton(
            onClick = onForgotPassword,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        ) {
            Text(
                text = stringResource(R.string.forgot_password),
                color = accentColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
        }

        Spacer(Modifier.height(16.dp))

        // ── Don't have an account? ───────────────────────────────────────────
        // Footer link: "Don't have an account? Sign Up".
        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A space is appended after the no_account text so it does not touch the sign_up text
            // beside it in the Row.
            Text(
                text = "${stringResource(R.string.no_account)} ",
                color = SubtleGray,
                fontSize = 14.sp,
            )
            // Passes the role selected now, so sign-up opens in the same mode; the tonal button
            // below calls onSignUp the same way.
            Text(
                text = stringResource(R.string.sign_up),
                modifier = Modifier.clickable { onSignUp(role) },
                color = accentColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }

        Spacer(Modifier.height(12.dp))

        // ── Secondary tonal button, also opens sign-up ───────────────────────
        FilledTonalButton(
            onClick = { onSignUp(role) },
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth(fraction = 0.5f),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.filledTonalButtonColors(
                containerColor = PillBackground,
                contentColor = accentColor,
            ),
            content = ComposableSingletonsSignInScreen.signUpLabel,
        )

        Spacer(Modifier.height(20.dp))

        // ── Privacy Policy • Terms of Service ────────────────────────────────
        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only the two label texts carry click handlers, so a tap must land within a link's
            // own text bounds.
            Text(
                text = stringResource(R.string.privacy_policy),
                modifier = Modifier.clickable(onClick = onPrivacyPolicy),
                color = SubtleGray,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
            // Plain separator between the two legal links, with no click handler.
            Text(text = "  •  ", color = SubtleGray, fontSize = 13.sp)
            Text(
                text = stringResource(R.string.terms_of_service),
                modifier = Modifier.clickable(onClick = onTermsOfService),
                color = SubtleGray,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }

        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Preview with every callback a no-op; the form opens in its initial state, with the USER role and
 * empty fields.
 */
@Preview(name = "SignInScreen", showBackground = true, showSystemUi = true)
@Composable
private fun SignInScreenPreview() {
    // Go4meTheme supplies the app theme for the Material parts that are not given explicit colors.
    Go4meTheme {
        // onSignUp = {} fits the one-argument function type because the lambda takes the role as
        // its implicit it and ignores it.
        SignInScreen(
            onBack = {},
            onSignInSuccess = { _, _ -> },
            onForgotPassword = {},
            onSignUp = {},
            onPrivacyPolicy = {},
            onTermsOfService = {},
        )
    }
}
