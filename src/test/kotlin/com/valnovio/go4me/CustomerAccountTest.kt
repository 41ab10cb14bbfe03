/*
 * Robolectric UI tests of the customer account flows: sign-in with a wrong and then a right
 * password, sign-in and sign-up after recreation or a refused confirmation, the first-run welcome,
 * the profile tab and address editing. Each test drives the app through the rule from appRule. It
 * finds text fields by their index among nodes with a set-text action, so the tests depend on the
 * order of fields on each form. Tests that need a fresh account get an email from newCustomer and
 * open the dashboard with it.
 */
package com.valnovio.go4me

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.valnovio.go4me.data.CustomerRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CustomerAccountTest {
    /**
     * This block is declared before compose, and Kotlin runs init blocks and property initializers
     * in declaration order. So the TestStub object is initialized before appRule() is called.
     */
    init {
        TestStub.url
    }

    @get:Rule
    val compose = appRule()

    @Test
    fun signInReachesTheFirstRunWelcomeAndAWrongPasswordShowsTheServersMessage() {
        compose.signIn("maria@example.com", "wrong")
        compose.waitForText("Incorrect email/phone or password.")
        // Index 1 is the password field, the second text field on the sign-in form. It is cleared
        // first because the wrong password is still in it.
        compose.onAllNodes(hasSetTextAction())[1].performTextClearance()
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("maria123")
        compose.onNodeWithText("Sign in").performScrollTo().performClick()
        compose.waitForText("Welcome, Maria Brown!")
    }

    @Test
    fun aSignInCutOffByARotationCanBeTriedAgain() {
        compose.onNodeWithText("Get started").performClick()
        compose.waitForText("Welcome back")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("maria@example.com")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("maria123")
        // After clickThenRecreate, the Sign in button must be enabled again, and a second click
        // must reach the welcome.
        compose.clickThenRecreate("Sign in")
        compose.onNodeWithText("Sign in").assertIsEnabled().performClick()
        compose.waitForText("Welcome, Maria Brown!")
    }

    @Test
    fun signUpCreatesTheAccountAfterRefusingAMismatchedConfirmation() {
        compose.onNodeWithText("Get started").performClick()
        compose.onAllNodesWithText("Sign up")[0].performScrollTo().performClick()
        // The fields are queried once. Indices 0, 2, 3 and 4 get the name, email, password and
        // confirmation, and field 1 is left untouched.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("Ann / B & C")
        // System.nanoTime makes the email differ on every run, so the account does not exist yet.
        fields[2].performTextInput("ann.${System.nanoTime()}@example.com")
        fields[3].performTextInput("abcdef")
        fields[4].performTextInput("abcdeg")
        // The second node with this text is clicked; the first is another node showing the same
        // words.
        compose.onAllNodesWithText("Create account")[1].performScrollTo().performClick()
        compose.waitForText("Passwords do not match.")
        fields[4].performTextClearance()
        fields[4].performTextInput("abcdef")
        compose.onAllNodesWithText("Create account")[1].performScrollTo().performClick()
        // The name travels in the route, slash and ampersand included.
        compose.waitForText("Welcome, Ann / B & C!")
    }

    @Test
    fun firstRunWelcomeLeadsToTheHomeTab() {
        compose.openDashboard(newCustomer("Home Owner"))
        compose.waitForText("Free delivery on your first order")
        compose.onNodeWithText("Set your delivery address").assertExists()
        compose.onNodeWithText("Grocery").assertExists()
        compose.onNodeWithText("Featured nearby").assertExists()
    }

    @Test
    fun profileTabShowsTheCustomerAndSignsOut() {
        val email = newCustomer("Paula Profile")
        compose.openDashboard(email)
        compose.onNodeWithText("Profile").performClick()
        compose.waitForText("Paula Profile")
        compose.onNodeWithText(email).assertExists()
        compose.onNodeWithText("Log out").performClick()
        compose.waitForText("Welcome back")
    }

    @Test
    fun editAddressRefusesABlankOneAndSavesTheNew() {
        val email = newCustomer("Eddie Address")
        compose.openDashboard(email)
        compose.onNodeWithText("Set your delivery address").performClick()
        compose.waitForText("Save address")
        compose.onNodeWithText("Save address").performClick()
        // ShadowToast returns the latest toast, so this checks that the blank save was refused
        // with this message.
        assertEquals("Please enter an address.", ShadowToast.getTextOfLatestToast())
        compose.onNode(hasSetTextAction()).performTextInput("7 Lime Walk, Kingston")
        compose.onNodeWithText("Save address").performClick()
        compose.waitForText("Deliver to")
        compose.waitForText("7 Lime Walk, Kingston")
        assertEquals("Address saved.", ShadowToast.getTextOfLatestToast())
        // Reading the profile back through CustomerRepository as this customer shows the address
        // was stored, not only shown on screen.
        assertEquals("7 Lime Walk, Kingston", actingAs(email, PASSWORD) { CustomerRepository.profile().defaultAddress })
    }
}
