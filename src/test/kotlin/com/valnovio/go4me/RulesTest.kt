/*
 * Checks two rules without any screen. First, each `Routes` builder must encode its arguments so
 * that matching the built route against its pattern, as NavHost does, gives back the exact text.
 * Second, `OrderStatus.fromLabel` must ignore case and fall back for labels it does not know.
 */
package com.valnovio.go4me

import android.net.Uri
import androidx.navigation.NavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import com.valnovio.go4me.data.OrderStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /** Matches [route] against [pattern] the way NavHost does. */
    private fun arguments(pattern: String, route: String, vararg names: String) =
        NavDeepLink("android-app://androidx.navigation/$pattern").getMatchingArguments(
            Uri.parse("android-app://androidx.navigation/$route"),
            names.associateWith { NavArgument.Builder().setType(NavType.StringType).build() },
        )!!

    @Test
    fun routeBuildersRoundTripSpacesSlashesAndAmpersands() {
        // The space, slash, ampersand and equals sign would each split a path segment or a query
        // pair if a builder left them unencoded.
        val text = "Ann / B & C=D"
        assertEquals(text, arguments(Routes.USER_WELCOME, Routes.userWelcome(text), "name").getString("name"))
        assertEquals(text, arguments(Routes.DASHBOARD, Routes.dashboard(text), "name").getString("name"))
        assertEquals(text, arguments(Routes.ORDER_TRACKING, Routes.orderTracking(text), "orderId").getString("orderId"))
        assertEquals(text, arguments(Routes.CATEGORY_STORES, Routes.categoryStores(text), "category").getString("category"))
        assertEquals(text, arguments(Routes.RIDER_ORDER, Routes.riderOrder(text), "code").getString("code"))
        // This route carries two arguments, and the second holds an ampersand, so the test also
        // checks that neither value bleeds into the other.
        val request = arguments(
            Routes.CREATE_DELIVERY_REQUEST_ROUTE, Routes.createDeliveryRequest(text, "Tea & cake"), "pickup", "item",
        )
        assertEquals(text, request.getString("pickup"))
        assertEquals("Tea & cake", request.getString("item"))
    }

    @Test
    fun statusLabelsMatchInAnyCaseAndUnknownOnesFallBack() {
        assertEquals(OrderStatus.ON_THE_WAY, OrderStatus.fromLabel("on the WAY"))
        assertEquals(OrderStatus.DELIVERED, OrderStatus.fromLabel("Delivered"))
        // An unknown label gives REQUEST_SUBMITTED rather than failing.
        assertEquals(OrderStatus.REQUEST_SUBMITTED, OrderStatus.fromLabel("Lost in transit"))
    }
}
