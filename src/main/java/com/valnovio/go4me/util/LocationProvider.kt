package com.valnovio.go4me.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The device's location as an address line, for the delivery and address forms. */
object LocationProvider {

    /** Either one is enough: an approximate fix still gives an address. */
    val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
    )

    fun hasPermission(context: Context): Boolean = permissions.any {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The newest last known location of any provider, turned into its first address line by
     * [Geocoder]; null without permission, a location or an address.
     */
    @Suppress("DEPRECATION")
    suspend fun currentAddress(context: Context): String? = withContext(Dispatchers.IO) {
        if (!hasPermission(context)) return@withContext null
        try {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val location = manager.getProviders(true)
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time } ?: return@withContext null
            Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)
                ?.firstOrNull()?.getAddressLine(0)
        } catch (e: Exception) {
            // A missing geocoder backend, an I/O error or a revoked permission all mean "no address".
            null
        }
    }
}
