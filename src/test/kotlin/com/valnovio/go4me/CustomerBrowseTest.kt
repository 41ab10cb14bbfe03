package com.valnovio.go4me

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomerBrowseTest {
    init {
        TestStub.url
    }

    @get:Rule
    val compose = appRule()

    @Test
    fun orderingAProductOpensTheRequestFormFilledIn() {
        compose.openDashboard(newCustomer("Bea Browser"))
        compose.waitForText("Food")
        compose.onNodeWithText("Food").performClick()
        compose.waitForText("Sunrise Bakery")
        compose.onNodeWithText("Island Grill House").assertExists()
        compose.onNodeWithText("Sunrise Bakery").performClick()
        compose.waitForText("Beef Patty")
        compose.onAllNodesWithText("Order")[0].performClick()
        compose.waitForText("New delivery request")
        compose.onNode(hasSetTextAction() and hasText("Sunrise Bakery, 3 Market Street, Kingston")).assertExists()
        compose.onNode(hasSetTextAction() and hasText("Beef Patty")).assertExists()
    }

    @Test
    fun searchFindsAStoreByPartOfItsName() {
        compose.openDashboard(newCustomer("Sam Searcher"))
        compose.onNodeWithText("Search").performClick()
        compose.onNodeWithText("Type a store name to search.").assertExists()
        compose.onNode(hasSetTextAction()).performTextInput("mart")
        compose.waitForText("FreshMart Grocery")
        compose.onNodeWithText("FreshMart Grocery").performScrollTo().performClick()
        compose.waitForText("Eggs (12)")
    }
}
