/*
 * Sends trimmed sign-up fields to CustomerRepository.register, passes the returned profile name to
 * onRegistered, and shows a toast with the exception message on failure; submitting is reset to
 * false on every outcome.
 */
package com.valnovio.go4me.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.valnovio.go4me.data.CustomerRepository
import kotlinx.coroutines.CancellationException

suspend fun registerAccount(
    onRegistered: (String) -> Unit,
    context: Context,
    fullName: MutableState<String>,
    phone: MutableState<String>,
    email: MutableState<String>,
    password: MutableState<String>,
    submitting: MutableState<Boolean>
) {
    try {
        // The password is not trimmed, so any spaces around it are kept.
        val profile = CustomerRepository.register(
            fullName.value.trim(),
            phone.value.trim(),
            email.value.trim(),
            password.value
        )
        onRegistered(profile.name)
    } catch (e: CancellationException) {
        // Cancellation is rethrown rather than shown as a toast.
        throw e
    } catch (e: Exception) {
        Toast.makeText(context, e.message ?: "Could not create account.", Toast.LENGTH_SHORT).show()
    } finally {
        submitting.value = false
    }
}
