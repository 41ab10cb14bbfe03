/*
 * Declares the app's HTTP calls as Retrofit suspend functions, grouped into catalogue, customer
 * account, customer orders and rider work. Every call returns a Response wrapping an ApiEnvelope,
 * so callers check the HTTP status before they read the enveloped payload.
 */
package com.valnovio.go4me.data.remote

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface Go4meApi {

    // ===== Catalogue =====
    @GET("home.php")
    suspend fun home(): Response<ApiEnvelope<HomeData>>

    /**
     * Both queries default to empty strings, which Retrofit still sends as empty values, such as
     * category=&q=. Only a null value would drop the parameter.
     */
    @GET("stores.php")
    suspend fun stores(@Query("category") category: String = "", @Query("q") query: String = ""): Response<ApiEnvelope<StoresData>>

    @GET("products.php")
    suspend fun products(@Query("store_id") storeId: Int): Response<ApiEnvelope<ProductsData>>

    // ===== Customer =====
    @POST("register.php")
    suspend fun register(@Body body: RegisterRequest): Response<ApiEnvelope<AuthData>>

    /**
     * Shares LoginRequest with riderLogin, but the two calls return different auth payloads.
     */
    @POST("login.php")
    suspend fun login(@Body body: LoginRequest): Response<ApiEnvelope<AuthData>>

    @GET("profile.php")
    suspend fun profile(): Response<ApiEnvelope<CustomerDto>>

    @POST("update_profile.php")
    suspend fun updateProfile(@Body body: UpdateProfileRequest): Response<ApiEnvelope<CustomerDto>>

    // ===== Customer orders =====
    @POST("orders.php")
    suspend fun createOrder(@Body body: CreateOrderRequest): Response<ApiEnvelope<OrderData>>

    /**
     * Uses the same path as createOrder, so only GET versus POST tells listing apart from
     * creating.
     */
    @GET("orders.php")
    suspend fun orders(): Response<ApiEnvelope<OrdersData>>

    /**
     * Retrofit URL-encodes the order code into the code query parameter.
     */
    @GET("order.php")
    suspend fun order(@Query("code") code: String): Response<ApiEnvelope<OrderData>>

    // ===== Rider =====
    @POST("rider/apply.php")
    suspend fun riderApply(@Body body: RiderApplicationRequest): Response<ApiEnvelope<RiderApplicationData>>

    @POST("rider/login.php")
    suspend fun riderLogin(@Body body: LoginRequest): Response<ApiEnvelope<RiderAuthData>>

    @GET("rider/profile.php")
    suspend fun riderProfile(): Response<ApiEnvelope<RiderDto>>

    @GET("rider/available.php")
    suspend fun riderAvailable(): Response<ApiEnvelope<RiderOrdersData>>

    /**
     * Returns the same RiderOrdersData shape as riderAvailable.
     */
    @GET("rider/orders.php")
    suspend fun riderOrders(): Response<ApiEnvelope<RiderOrdersData>>

    @GET("rider/order.php")
    suspend fun riderOrder(@Query("code") code: String): Response<ApiEnvelope<RiderOrderData>>

    @POST("rider/claim.php")
    suspend fun riderClaim(@Body body: ClaimRequest): Response<ApiEnvelope<ClaimData>>

    @POST("rider/update_status.php")
    suspend fun riderUpdateStatus(@Body body: UpdateStatusRequest): Response<ApiEnvelope<UpdateStatusResult>>

    /**
     * Unlike the other rider status calls, this path sits at the root and not under rider/.
     */
    @POST("mark_delivered.php")
    suspend fun markDelivered(@Body body: MarkDeliveredRequest): Response<ApiEnvelope<MarkDeliveredData>>
}
