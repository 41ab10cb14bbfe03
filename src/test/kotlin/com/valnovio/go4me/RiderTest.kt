/*
 * Drives the rider side of the app end to end under Robolectric against the stub API, with
 * `TestStub.url` read in `init` so the stub is running and its address is set before the rule
 * launches MainActivity. Each test sets up server state directly through the repositories
 * (`newCustomer`, `placeOrder`, `actingAs`), which borrow the shared Session and give it back. It
 * then works the UI through the rider sign-in or the application form and checks what appears.
 * Replies arrive asynchronously, so every check goes through `waitForText` or `pollUntil` rather
 * than asserting at once.
 */
package com.valnovio.go4me

import android.app.NotificationManager
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.valnovio.go4me.data.CustomerRepository
import com.valnovio.go4me.data.OrderStatus
import com.valnovio.go4me.data.RiderRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RiderTest {
    init {
        TestStub.url
    }

    @get:Rule
    val compose = appRule()

    /**
     * The defaults sign in as Devon. Waiting for "Available jobs" leaves every caller on the
     * rider's home list.
     */
    private fun signInRider(email: String = DEVON, password: String = DEVON_PASSWORD) {
        compose.signIn(email, password, rider = true)
        compose.waitForText("Available jobs")
    }

    private fun openApplicationForm() {
        compose.onNodeWithText("Get started").performClick()
        compose.onNodeWithText("Rider").performClick()
        // More than one node can read "Sign up"; index 0 takes the first in the semantics tree,
        // which is scrolled into view before the tap.
        compose.onAllNodesWithText("Sign up")[0].performScrollTo().performClick()
        compose.waitForText("Become a rider")
    }

    @Test
    fun aNewJobIsAnnouncedAndTakingItOpensItsDetail() {
        // The permission is granted before sign-in so the app may post the new-job notice that is
        // read back below.
        grant(NOTIFICATIONS)
        val customer = newCustomer("Nina New")
        signInRider()
        // The order is placed only after the rider's list is showing, so it arrives as a new job.
        // `placeOrder` acts as the customer and restores Devon's session afterwards.
        val order = placeOrder(customer, "Fresh bread")
        // The 9-second clock jump lets the poller fetch again. Waiting for exactly one "Fresh
        // bread" node also catches a duplicated card.
        compose.pollUntil { compose.count("Fresh bread") == 1 }
        val notifications = shadowOf(compose.activity.getSystemService(NotificationManager::class.java)).allNotifications
        // `single()` fails on zero or several notifications. "android.title" is the title extra of
        // the posted notification.
        assertEquals("New delivery available", notifications.single().extras.getCharSequence("android.title").toString())
        // The stub lists unclaimed orders in the order they were placed, so the newest job's
        // button is the last one.
        compose.onAllNodesWithText("Take job").onLast().performScrollTo().performClick()
        compose.waitForText("Delivery details")
        compose.waitForText("Order #${order.id}")
        compose.onNodeWithText("Nina New").assertExists()
        compose.onNodeWithText("Mark picked up").assertExists()
    }

    @Test
    fun myDeliveriesOpenAJobThatAdvancesToDelivered() {
        val customer = newCustomer("Dora Delivered")
        val order = placeOrder(customer, "Flowers")
        // The job is claimed as Devon before the UI signs in, so it is already under My deliveries
        // when the tab opens.
        actingAs(DEVON, DEVON_PASSWORD, rider = true) { RiderRepository.claim(order.id) }
        signInRider()
        compose.onNodeWithText("My deliveries").performClick()
        compose.waitForText("Flowers")
        compose.onNodeWithText("Flowers").performScrollTo().performClick()
        // Each tap is followed by a wait for the next label, so the following tap only happens
        // once the server has answered the previous one.
        for ((button, next) in listOf("Mark picked up" to "Mark on the way", "Mark on the way" to "Mark as delivered")) {
            compose.waitForText(button)
            compose.onNodeWithText(button).performClick()
            compose.waitForText(next)
        }
        compose.onNodeWithText("Mark as delivered").performClick()
        compose.waitForText("Delivered. Nice work!")
        // The result is checked on the server by reading the order back as its customer, not only
        // from the screen.
        assertEquals(OrderStatus.DELIVERED, actingAs(customer, PASSWORD) { CustomerRepository.order(order.id).status })
    }

    @Test
    fun takingAJobAnotherRiderTookShowsTheError() {
        val order = placeOrder(newCustomer("Tess Taken"), "Contested parcel")
        signInRider()
        // Waiting until the card shows means the job is on screen before Tanya takes it, leaving
        // the UI with a stale offer.
        compose.waitForText("Contested parcel")
        actingAs(TANYA, TANYA_PASSWORD, rider = true) { RiderRepository.claim(order.id) }
        compose.onAllNodesWithText("Take job").onLast().performScrollTo().performClick()
        // The stub's 409 message is expected to reach the screen word for word.
        compose.waitForText("Another rider already took this order.")
    }

    @Test
    fun profileTabShowsTheRiderAndSignsOut() {
        signInRider()
        compose.onNodeWithText("Profile").performClick()
        compose.waitForText("Devon Clarke")
        compose.onNodeWithText("Motorbike").assertExists()
        compose.onNodeWithText("Log out").performClick()
        // "Welcome back" is the sign-in screen that `signIn` starts from.
        compose.waitForText("Welcome back")
    }

    @Test
    fun theApplicationFormRefusesAnEmptyFieldThenSubmits() {
        openApplicationForm()
        // The values fill the form's text fields by position, so a change in field order breaks
        // this test. The phone number is last.
        val values = listOf("Ray", "Rider", "1 King Street", "123-456-789", "8765550300")
        // `dropLast(1)` leaves the fifth field, the phone, empty, so the first submit must be
        // refused.
        values.dropLast(1).forEachIndexed { i, value -> compose.onAllNodes(hasSetTextAction())[i].performTextInput(value) }
        compose.onNodeWithText("Submit application").performScrollTo().performClick()
        compose.waitForText("Phone number is required.")
        // Index 4 is the phone field left blank above. The first four fields keep what was typed
        // before.
        compose.onAllNodes(hasSetTextAction())[4].performTextInput(values.last())
        compose.onNodeWithText("Submit application").performScrollTo().performClick()
        compose.waitForText("Welcome back")
        // ShadowToast records toasts, so the confirmation can be read after the form has closed.
        assertEquals(
            "Application submitted. We'll be in touch once it is approved.",
            ShadowToast.getTextOfLatestToast(),
        )
    }

    @Test
    fun anApplicationCutOffByARotationCanBeSentAgain() {
        openApplicationForm()
        listOf("Rae", "Rotated", "2 King Street", "987-654-321", "8765550301").forEachIndexed { i, value ->
            compose.onAllNodes(hasSetTextAction())[i].performTextInput(value)
        }
        // The submit is tapped with the clock held and the activity is recreated while that
        // request is still pending.
        compose.clickThenRecreate("Submit application")
        // After recreation the button must be enabled again, not stuck in the cut-off request's
        // busy state, and a second tap must go through.
        compose.onNodeWithText("Submit application").assertIsEnabled().performClick()
        compose.waitForText("Welcome back")
    }
}
