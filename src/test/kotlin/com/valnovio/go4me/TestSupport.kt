package com.valnovio.go4me

import android.Manifest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import android.app.Application
import com.valnovio.go4me.data.CustomerRepository
import com.valnovio.go4me.data.DeliveryOrder
import com.valnovio.go4me.data.remote.Session
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.robolectric.Shadows.shadowOf

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/**
 * MainActivity under a compose rule whose coroutines resume on the test's main thread, as the
 * app's do on the device (the rule's default dispatcher resumes them on the IO thread).
 */
@OptIn(ExperimentalTestApi::class)
fun appRule(): AppRule = createAndroidComposeRule(MainActivity::class.java, StandardTestDispatcher())

const val PASSWORD = "secret1"
const val DEVON = "devon@example.com"
const val DEVON_PASSWORD = "rider123"
const val TANYA = "tanya@example.com"
const val TANYA_PASSWORD = "rider456"

fun AppRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 15_000) =
    waitUntil(timeoutMillis) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** Moves the app's clock past the pollers' delays, then waits for [condition]. */
fun AppRule.pollUntil(condition: () -> Boolean) {
    mainClock.advanceTimeBy(9_000)
    waitUntil(20_000, condition)
}

fun AppRule.count(text: String) = onAllNodesWithText(text).fetchSemanticsNodes().size

/**
 * Taps [button] with the app's clock held, so the request that the tap starts is still pending,
 * then recreates the activity as a rotation does; waits for [button] on the recreated screen.
 */
fun AppRule.clickThenRecreate(button: String) {
    onNodeWithText(button).performScrollTo()
    mainClock.autoAdvance = false
    onNodeWithText(button).performClick()
    activityRule.scenario.recreate()
    mainClock.autoAdvance = true
    waitForText(button)
}

/** From the welcome screen, signs in through the sign-in form. */
fun AppRule.signIn(identifier: String, password: String, rider: Boolean = false) {
    onNodeWithText("Get started").performClick()
    waitForText("Welcome back")
    if (rider) onNodeWithText("Rider").performClick()
    onAllNodes(hasSetTextAction())[0].performTextInput(identifier)
    onAllNodes(hasSetTextAction())[1].performTextInput(password)
    onNodeWithText("Sign in").performScrollTo().performClick()
}

/** Signs a customer in and goes on from the first-run welcome to the dashboard. */
fun AppRule.openDashboard(email: String) {
    signIn(email, PASSWORD)
    waitForText("Welcome,", substring = true)
    onNodeWithText("Get started").performClick()
    waitForText("Deliver to")
}

/** A new customer account on the stub; returns its email. */
fun newCustomer(name: String): String {
    val email = "${name.lowercase().replace(' ', '.')}.${System.nanoTime()}@example.com"
    runBlocking { CustomerRepository.register(name, "", email, PASSWORD) }
    Session.clear()
    return email
}

/** Runs [block] signed in as another account, then gives the app its own session back. */
fun <T> actingAs(identifier: String, password: String, rider: Boolean = false, block: suspend () -> T): T =
    runBlocking {
        val token = Session.token
        val name = Session.customerName
        try {
            if (rider) CustomerRepository.loginRider(identifier, password) else CustomerRepository.login(identifier, password)
            block()
        } finally {
            Session.token = token
            Session.customerName = name
        }
    }

fun placeOrder(email: String, item: String): DeliveryOrder =
    actingAs(email, PASSWORD) { CustomerRepository.submitRequest("Sunrise Bakery, 3 Market Street", "9 Oak Lane", item, "") }

fun grant(vararg permissions: String) =
    shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(*permissions)

val NOTIFICATIONS = Manifest.permission.POST_NOTIFICATIONS
