/*
 * UI tests of delivery requests and order tracking, run with FixedGeocoder in place of the
 * platform geocoder so a location lookup gives one known address. They cover refusing a form with
 * a blank field, sending again after recreation, filling the delivery field from the device
 * location, and a status change made outside the UI. In that last case the rider DEVON claims the
 * order through RiderRepository, and the tests check that the change shows on screen and in a
 * posted notification. Notifications are read from Robolectric's shadow NotificationManager, after
 * the permission is granted with grant.
 */
package com.valnovio.go4me

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.valnovio.go4me.data.RiderRepository
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

/** The device's geocoder: every location is at [ADDRESS]. */
@Implements(Geocoder::class)
class FixedGeocoder {
    /**
     * Stands in for Geocoder.getFromLocation for every coordinate. So
     * LocationProvider.currentAddress, which takes the first result's first address line, yields
     * ADDRESS.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.US).apply { setAddressLine(0, ADDRESS) })

    companion object {
        const val ADDRESS = "22 Trafalgar Road, Kingston"
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FixedGeocoder::class])
class CustomerOrdersTest {
    init {
        TestStub.url
    }

    @get:Rule
    val compose = appRule()

    /**
     * This is a getter, so each read fetches the current list, and waitUntil sees notifications
     * posted after the test began.
     */
    private val notifications
        get() = shadowOf(compose.activity.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Opens the dashboard for email, goes to Orders, opens the request form and returns once its
     * submit button is shown.
     */
    private fun openRequestForm(email: String) {
        compose.openDashboard(email)
        compose.onNodeWithText("Orders").performClick()
        compose.waitForText("New delivery request")
        compose.onNodeWithText("New delivery request").performClick()
        compose.waitForText("Submit request")
    }

    @Test
    fun aDeliveryRequestIsRefusedWithABlankFieldThenSubmitsAndOpensItsTracking() {
        openRequestForm(newCustomer("Rita Request"))
        val fields = compose.onAllNodes(hasSetTextAction())
        // Fields 0 to 2 are pickup, delivery and item. Delivery is left blank at first so the
        // submit is refused.
        fields[0].performTextInput("Sunrise Bakery")
        fields[2].performTextInput("A birthday cake")
        compose.onNodeWithText("Submit request").performScrollTo().performClick()
        assertEquals("Please fill in pickup, delivery and item.", ShadowToast.getTextOfLatestToast())
        fields[1].performTextInput("9 Oak Lane")
        compose.onNodeWithText("Submit request").performScrollTo().performClick()
        // Reaching tracking is detected by a status label that the tracking screen shows.
        compose.waitForText("Package Picked Up")
        compose.onNodeWithText("A birthday cake").assertExists()
        // A substring match is used because the code after "G4M-" differs per order.
        compose.onNodeWithText("Order #G4M-", substring = true).assertExists()
    }

    @Test
    fun aRequestCutOffByARotationCanBeSentAgain() {
        openRequestForm(newCustomer("Rory Rotate"))
        listOf("Sunrise Bakery", "9 Oak Lane", "A rotated cake").forEachIndexed { i, value ->
            compose.onAllNodes(hasSetTextAction())[i].performTextInput(value)
        }
        compose.clickThenRecreate("Submit request")
        compose.onNodeWithText("Submit request").assertIsEnabled().performClick()
        compose.waitForText("Package Picked Up")
    }

    @Test
    fun useCurrentLocationFillsTheDeliveryField() {
        // The permission is granted first, since LocationProvider returns null without one.
        grant(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = compose.activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The shadow LocationManager keeps this fix as the GPS provider's last known location. The
        // time is set because currentAddress picks the newest fix by time.
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 18.0
            longitude = -76.8
            time = System.currentTimeMillis()
        })
        openRequestForm(newCustomer("Lou Locator"))
        compose.onNodeWithText("Use current location").performClick()
        // The field is polled because the lookup runs on Dispatchers.IO, off the UI thread.
        compose.waitUntil(15_000) {
            compose.onAllNodes(hasSetTextAction() and hasText(FixedGeocoder.ADDRESS)).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun trackingShowsAStatusChangedOnTheServerAndNotifies() {
        grant(NOTIFICATIONS)
        val email = newCustomer("Tom Tracker")
        val order = placeOrder(email, "A parcel to track")
        compose.openDashboard(email)
        compose.onNodeWithText("Orders").performClick()
        compose.waitForText("A parcel to track")
        compose.onNodeWithText("A parcel to track").performClick()
        compose.waitForText("Package Picked Up")
        // The claim is made as the rider DEVON, outside the customer's UI, so the tracking screen
        // has to pick up the change on its own.
        actingAs(DEVON, DEVON_PASSWORD, rider = true) { RiderRepository.claim(order.id) }
        // The status chip joins the stepper's label.
        compose.pollUntil { compose.count("Rider Assigned") == 2 }
        compose.waitUntil(15_000) { notifications.isNotEmpty() }
        // The notification body is in the "android.text" extra, which NotificationCompat's
        // setContentText fills.
        assertTrue(notifications.any { it.extras.getCharSequence("android.text").toString().contains("Rider Assigned") })
    }

    @Test
    fun ordersTabListsTheOrdersMarksAChangeAndOpensOne() {
        grant(NOTIFICATIONS)
        val email = newCustomer("Olga Orders")
        placeOrder(email, "First parcel")
        val second = placeOrder(email, "Second parcel")
        compose.openDashboard(email)
        compose.onNodeWithText("Orders").performClick()
        compose.waitForText("Second parcel")
        compose.onNodeWithText("First parcel").assertExists()
        actingAs(DEVON, DEVON_PASSWORD, rider = true) { RiderRepository.claim(second.id) }
        // On the list, only the claimed order's chip changes, so exactly one "Rider Assigned" is
        // expected.
        compose.pollUntil { compose.count("Rider Assigned") == 1 }
        compose.waitUntil(15_000) { notifications.isNotEmpty() }
        compose.onNodeWithText("Second parcel").performClick()
        compose.waitForText("Package Picked Up")
        // The tracking screen must show the number of the order that was tapped.
        compose.onNodeWithText("Order #${second.id}").assertExists()
    }
}
