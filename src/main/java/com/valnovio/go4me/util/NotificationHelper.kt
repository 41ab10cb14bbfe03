package com.valnovio.go4me.util

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.valnovio.go4me.R

/** Posts the app's order notifications on one channel. */
object NotificationHelper {

    private const val CHANNEL_ID = "order_updates"

    /** The runtime permission that posting needs on this SDK, or null where none is needed. */
    val notificationPermission: String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.POST_NOTIFICATIONS else null

    fun hasNotificationPermission(context: Context): Boolean {
        val permission = notificationPermission ?: return true
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /** Tells the customer that an order reached a new status. */
    fun notifyStatusChange(context: Context, orderId: String, statusLabel: String) {
        notify(
            context,
            orderId.hashCode(),
            context.getString(R.string.notification_order_update_title),
            "${context.getString(R.string.order_number, orderId)}: $statusLabel",
        )
    }

    /** Posts [title] and [body] under [id], replacing an earlier one of that id; nothing without permission. */
    fun notify(context: Context, id: Int, title: String, body: String) {
        if (!hasNotificationPermission(context)) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT,
            ).apply { description = context.getString(R.string.notification_channel_description) }
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .build()
        try {
            NotificationManagerCompat.from(context).notify(id, notification)
        } catch (e: SecurityException) {
            // The permission was revoked between the check and the post.
        }
    }
}
