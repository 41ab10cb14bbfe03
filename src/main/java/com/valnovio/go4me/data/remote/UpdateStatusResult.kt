/*
 * Carries a serializable status-update reply: a required code and a status.
 */
package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

/**
 * If input lacks status, it defaults to empty; code is required.
 */
@Serializable
data class UpdateStatusResult(val code: String, val status: String = "")
