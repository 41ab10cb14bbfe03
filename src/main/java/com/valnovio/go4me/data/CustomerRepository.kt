package com.valnovio.go4me.data

import com.valnovio.go4me.data.remote.ApiClient
import com.valnovio.go4me.data.remote.ApiEnvelope
import com.valnovio.go4me.data.remote.ApiError
import com.valnovio.go4me.data.remote.CategoryDto
import com.valnovio.go4me.data.remote.CreateOrderRequest
import com.valnovio.go4me.data.remote.CustomerDto
import com.valnovio.go4me.data.remote.FeaturedDto
import com.valnovio.go4me.data.remote.Go4meApi
import com.valnovio.go4me.data.remote.HomeData
import com.valnovio.go4me.data.remote.LoginRequest
import com.valnovio.go4me.data.remote.MarkDeliveredRequest
import com.valnovio.go4me.data.remote.OrderDto
import com.valnovio.go4me.data.remote.ProductDto
import com.valnovio.go4me.data.remote.ProductsData
import com.valnovio.go4me.data.remote.RegisterRequest
import com.valnovio.go4me.data.remote.RiderDto
import com.valnovio.go4me.data.remote.Session
import com.valnovio.go4me.data.remote.StoreDto
import com.valnovio.go4me.data.remote.UpdateProfileRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Network access for the app. Each call returns the already-mapped domain model on success and
 * THROWS [ApiException] on any failure.
 */
object CustomerRepository {

    /**
     * This is read from ApiClient on every access, so a replaced client is picked up by the next
     * call.
     */
    internal val api: Go4meApi get() = ApiClient.api

    // ---- auth ----

    /** Logs the customer in and stores the session. Returns their profile. */
    suspend fun login(identifier: String, password: String): UserProfile = withContext(Dispatchers.IO) {
        // Only the identifier is trimmed. The password is sent exactly as typed, so its spaces
        // count.
        val data = unwrap(api.login(LoginRequest(identifier.trim(), password)))
        // The session is written only after unwrap succeeds, so a failed login leaves the previous
        // session as it was.
        Session.token = data.token
        Session.customerName = data.customer.name
        data.customer.toDomain()
    }

    /**
     * Creates a customer account and stores the session (the API returns a token on register).
     * Blank email or phone is sent as null.
     */
    suspend fun register(
        name: String,
        phone: String,
        email: String,
        password: String,
    ): UserProfile = withContext(Dispatchers.IO) {
        val data = unwrap(
            api.register(RegisterRequest(name.trim(), password, email.trim().ifBlank { null }, phone.trim().ifBlank { null }))
        )
        Session.token = data.token
        Session.customerName = data.customer.name
        data.customer.toDomain()
    }

    /** Logs a rider in and stores the rider session. */
    suspend fun loginRider(identifier: String, password: String): UserProfile = withContext(Dispatchers.IO) {
        val data = unwrap(api.riderLogin(LoginRequest(identifier.trim(), password)))
        Session.token = data.token
        // The rider's name goes into customerName, so rider and customer sessions share the same
        // fields.
        Session.customerName = data.rider.name
        data.rider.toDomain()
    }

    /** Clears the local auth state. */
    fun logout() = Session.clear()

    // ---- home ----

    suspend fun home(): HomeContent = withContext(Dispatchers.IO) {
        unwrap(api.home()).toDomain()
    }

    // ---- browsing ----

    /** Stores filtered by category. */
    suspend fun storesByCategory(category: String): List<Store> = withContext(Dispatchers.IO) {
        unwrap(api.stores(category = category)).stores.map { it.toDomain() }
    }

    /** Stores matching a search query. */
    suspend fun searchStores(query: String): List<Store> = withContext(Dispatchers.IO) {
        unwrap(api.stores(query = query)).stores.map { it.toDomain() }
    }

    /** The store together with its products. */
    suspend fun products(storeId: Int): StoreProducts = withContext(Dispatchers.IO) {
        unwrap(api.products(storeId)).toDomain()
    }

    // ---- orders ----

    suspend fun orders(): List<DeliveryOrder> = withContext(Dispatchers.IO) {
        unwrap(api.orders()).orders.map { it.toDomain() }
    }

    /** Snapshot of one order. */
    suspend fun order(code: String): DeliveryOrder = withContext(Dispatchers.IO) {
        unwrap(api.order(code)).order.toDomain()
    }

    // ---- profile ----

    suspend fun profile(): UserProfile = withContext(Dispatchers.IO) {
        unwrap(api.profile()).toDomain()
    }

    /** Updates name/phone/email/address; blank values are sent as null. */
    suspend fun updateProfile(
        name: String,
        phone: String,
        email: String,
        address: String,
    ): UserProfile = withContext(Dispatchers.IO) {
        val customer = unwrap(
            api.updateProfile(
                UpdateProfileRequest(
                    name = name.trim(),
                    phone = phone.trim().ifBlank { null },
                    email = email.trim().ifBlank { null },
                    addresses = address.trim().ifBlank { null },
                ),
            ),
        )
        // The cached name changes only once the server accepts the update.
        Session.customerName = customer.name
        customer.toDomain()
    }

    // ---- requests ----

    /** Submits a delivery request and returns the created [DeliveryOrder]. */
    suspend fun submitRequest(
        pickup: String,
        delivery: String,
        item: String,
        instructions: String,
    ): DeliveryOrder = withContext(Dispatchers.IO) {
        // Unlike the profile fields, these values are sent as given: not trimmed, and blanks are
        // not turned into null.
        unwrap(api.createOrder(CreateOrderRequest(pickup, delivery, item, instructions))).order.toDomain()
    }

    /** Marks an order as delivered; returns whether the server changed it. */
    suspend fun markDelivered(code: String): Boolean = withContext(Dispatchers.IO) {
        unwrap(api.markDelivered(MarkDeliveredRequest(code))).changed
    }

    // ---- helpers ----

    /**
     * Unwraps the server envelope, or throws [ApiException] carrying the server's human message (or a
     * generic one) when the call failed. `ok == false` is checked in addition to the HTTP status.
     */
    internal fun <T> unwrap(response: Response<ApiEnvelope<T>>): T {
        val envelope = response.body()
        // A 2xx reply still fails here when ok is false or data is null, so callers never receive
        // a null payload.
        if (response.isSuccessful && envelope != null && envelope.ok && envelope.data != null) {
            return envelope.data
        }
        // The envelope's own error wins. On a non-2xx reply body() is null, so the message comes
        // from the raw error body instead.
        val message = envelope?.error ?: parseError(response.errorBody()?.string())
        throw ApiException(message)
    }

    private fun parseError(raw: String?): String {
        // A missing or blank error body gets the generic retry message.
        if (raw.isNullOrBlank()) return "Something went wrong. Please try again."
        // A body that is not ApiError JSON, or one whose error is null, falls back to "Request
        // failed." rather than throwing a parse error.
        return runCatching {
            ApiClient.json.decodeFromString(ApiError.serializer(), raw).error
        }.getOrNull() ?: "Request failed."
    }
}

private fun CustomerDto.toDomain() = UserProfile(name, phone, email, address)
/**
 * Riders carry no address, so the profile gets an empty one.
 */
private fun RiderDto.toDomain() = UserProfile(name, phone, email, "")

/**
 * The order code becomes the domain id.
 */
private fun OrderDto.toDomain() = DeliveryOrder(
    id = code,
    pickupLocation = pickupLocation,
    deliveryLocation = deliveryLocation,
    itemDescription = itemDescription,
    instructions = instructions,
    status = OrderStatus.fromLabel(status),
    placedOn = placedOn,
)

private fun CategoryDto.toDomain() = Category(id, name, emoji)

/**
 * Arguments are positional; since most fields are Strings, a wrong order still compiles.
 */
private fun FeaturedDto.toDomain() =
    FeaturedPlace(id, name, emoji, imageUrl, etaMinutes, distanceKm, deliveryFee, rating)

/**
 * Lists map element by element, keeping the backend's order.
 */
private fun HomeData.toDomain() = HomeContent(
    promo = PromoBanner(promo.tag, promo.title, promo.cta),
    categories = categories.map { it.toDomain() },
    featured = featured.map { it.toDomain() },
)

private fun StoreDto.toDomain() =
    Store(id, name, category, address, phone, description, imageUrl)

private fun ProductDto.toDomain() =
    Product(id, name, description, price, emoji, imageUrl, available)

private fun ProductsData.toDomain() =
    StoreProducts(store = store.toDomain(), products = products.map { it.toDomain() })
