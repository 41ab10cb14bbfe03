/*
 * Decoded claim result; a missing status becomes empty and a missing assigned becomes false.
 */
package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class ClaimData(val code: String, val status: String = "", val assigned: Boolean = false)
