/*
 * Login credentials encoded by kotlinx serialization; both fields have no default.
 */
package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(val identifier: String, val password: String)
