/*
 * UI tests of browsing: from a category to a store and on to an order form, a store search by name
 * fragment, and how ApiContent handles a load cancelled by a change of reload key. The first two
 * tests drive the app's own screens. The last sets its own content and uses two
 * CompletableDeferreds to fix the order in which the two loads start and end, so the check does
 * not depend on timing.
 */
package com.valnovio.go4me

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.valnovio.go4me.ui.ApiContent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext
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
        // Clicking the first Order button should open the request form, filled from the store and
        // that product.
        compose.onAllNodesWithText("Order")[0].performClick()
        compose.waitForText("New delivery request")
        // The pickup field holds the store name and address joined by ", ", as StoreProductsScreen
        // builds it.
        compose.onNode(hasSetTextAction() and hasText("Sunrise Bakery, 3 Market Street, Kingston")).assertExists()
        compose.onNode(hasSetTextAction() and hasText("Beef Patty")).assertExists()
    }

    @Test
    fun searchFindsAStoreByPartOfItsName() {
        compose.openDashboard(newCustomer("Sam Searcher"))
        compose.onNodeWithText("Search").performClick()
        compose.onNodeWithText("Type a store name to search.").assertExists()
        // The test expects the lower-case fragment "mart" to find FreshMart Grocery.
        compose.onNode(hasSetTextAction()).performTextInput("mart")
        compose.waitForText("FreshMart Grocery")
        compose.onNodeWithText("FreshMart Grocery").performScrollTo().performClick()
        compose.waitForText("Eggs (12)")
    }

    @Test
    fun aSearchReplacedWhileItLoadsShowsNoErrorForTheCancelledOne() {
        // query is Compose state, so setting it recomposes ApiContent with a new reloadKey and
        // starts the second load.
        var query by mutableIntStateOf(0)
        val secondStarted = CompletableDeferred<Unit>()
        val secondMayEnd = CompletableDeferred<Unit>()
        var firstStarted = false
        var firstEnded = false
        compose.runOnUiThread {
            compose.activity.setContent {
                Column {
                    Button(onClick = { query = 1 }) { Text("Search again") }
                    // As a network call does, the first load ends only after the second has started.
                    ApiContent(reloadKey = query, load = {
                        if (query == 0) {
                            firstStarted = true
                            try {
                                // The first load suspends until it is cancelled. Its finally block
                                // then waits for the second load to start, so it ends only after
                                // the second load is under way.
                                awaitCancellation()
                            } finally {
                                // NonCancellable lets this await run inside the already cancelled
                                // coroutine; without it the await would throw at once.
                                withContext(NonCancellable) { secondStarted.await() }
                                firstEnded = true
                            }
                        }
                        secondStarted.complete(Unit)
                        secondMayEnd.await()
                        "Second results"
                    }) { Text(it) }
                }
            }
        }
        compose.waitUntil(15_000) { firstStarted }
        compose.onNodeWithText("Search again").performClick()
        // Lets the recomposition with query = 1 run, which replaces the first load with the
        // second.
        compose.waitForIdle()
        // Once firstEnded is true, the cancelled load has finished, so anything it would show is
        // on screen by now.
        compose.waitUntil(15_000) { firstEnded }
        // No Retry control may appear on account of the cancelled first load.
        compose.onNodeWithText("Retry").assertDoesNotExist()
        // The second load may return its text only now, after the absence of Retry has been
        // checked.
        secondMayEnd.complete(Unit)
        compose.waitForText("Second results")
    }
}
