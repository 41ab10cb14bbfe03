package com.valnovio.go4me.data.remote

import kotlinx.serialization.Serializable

/** Whether the application was stored. */
@Serializable
data class RiderApplicationData(val submitted: Boolean = false)
