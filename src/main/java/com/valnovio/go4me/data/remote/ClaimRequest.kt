/*
 * Request body whose only serialized field is the claim code.
 */
package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class ClaimRequest(val code: String)
