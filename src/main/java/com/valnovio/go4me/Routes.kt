/*
 * Holds the navigation route patterns and the builders that fill them. Each pattern constant
 * mirrors a literal route registered in the NavHost, and each builder substitutes a Uri-encoded
 * value so that user text cannot split a path segment or a query pair. Pattern and argument names
 * must stay in step with the NavHost declarations.
 */
package com.valnovio.go4me

import android.net.Uri

object Routes {
    const val WELCOME = "welcome"
    const val SIGN_IN = "sign_in"
    const val SIGN_UP = "sign_up"

    private const val USER_WELCOME_BASE = "user_welcome"
    const val USER_WELCOME_ARG_NAME = "name"
    /**
     * Encoding keeps a value as one path segment; for example, "a/b" becomes user_welcome/a%2Fb,
     * which navigation decodes back to "a/b".
     */
    const val USER_WELCOME = "$USER_WELCOME_BASE/{$USER_WELCOME_ARG_NAME}"
    fun userWelcome(name: String): String =
        "$USER_WELCOME_BASE/${Uri.encode(name)}"

    private const val DASHBOARD_BASE = "customer_dashboard"
    const val DASHBOARD_ARG_NAME = "name"
    const val DASHBOARD = "$DASHBOARD_BASE/{$DASHBOARD_ARG_NAME}"
    fun dashboard(name: String): String =
        "$DASHBOARD_BASE/${Uri.encode(name)}"

    private const val ORDER_TRACKING_BASE = "order_tracking"
    const val ORDER_TRACKING_ARG_ID = "orderId"
    const val ORDER_TRACKING = "$ORDER_TRACKING_BASE/{$ORDER_TRACKING_ARG_ID}"
    fun orderTracking(orderId: String): String =
        "$ORDER_TRACKING_BASE/${Uri.encode(orderId)}"

    const val CREATE_DELIVERY_REQUEST = "create_delivery_request"
    const val CREATE_REQUEST_ARG_PICKUP = "pickup"
    const val CREATE_REQUEST_ARG_ITEM = "item"
    const val CREATE_DELIVERY_REQUEST_ROUTE =
        "$CREATE_DELIVERY_REQUEST?$CREATE_REQUEST_ARG_PICKUP={$CREATE_REQUEST_ARG_PICKUP}&$CREATE_REQUEST_ARG_ITEM={$CREATE_REQUEST_ARG_ITEM}"

    /**
     * Both values are encoded so that '&' or spaces do not break the query. For example, ("Main St
     * & 5th", "2 bags") gives create_delivery_request?pickup=Main%20St%20%26%205th&item=2%20bags.
     */
    fun createDeliveryRequest(pickup: String, item: String): String {
        val p = Uri.encode(pickup)
        val i = Uri.encode(item)
        return "$CREATE_DELIVERY_REQUEST?$CREATE_REQUEST_ARG_PICKUP=$p&$CREATE_REQUEST_ARG_ITEM=$i"
    }

    const val EDIT_ADDRESS = "edit_address"
    const val RIDER_APPLY = "rider_apply"
    const val RIDER_DASHBOARD = "rider_dashboard"

    private const val RIDER_ORDER_BASE = "rider_order"
    const val RIDER_ORDER_ARG_CODE = "code"
    const val RIDER_ORDER = "$RIDER_ORDER_BASE/{$RIDER_ORDER_ARG_CODE}"
    fun riderOrder(code: String): String =
        "$RIDER_ORDER_BASE/${Uri.encode(code)}"

    private const val CATEGORY_STORES_BASE = "category_stores"
    const val CATEGORY_STORES_ARG = "category"
    const val CATEGORY_STORES = "$CATEGORY_STORES_BASE/{$CATEGORY_STORES_ARG}"
    fun categoryStores(category: String): String =
        "$CATEGORY_STORES_BASE/${Uri.encode(category)}"

    private const val STORE_PRODUCTS_BASE = "store_products"
    const val STORE_PRODUCTS_ARG = "storeId"
    const val STORE_PRODUCTS = "$STORE_PRODUCTS_BASE/{$STORE_PRODUCTS_ARG}"
    /**
     * Not encoded, since an Int renders as digits only; for example, 42 gives store_products/42,
     * which matches the IntType argument.
     */
    fun storeProducts(storeId: Int): String =
        "$STORE_PRODUCTS_BASE/$storeId"
}
