package com.valnovio.go4me.data

import com.valnovio.go4me.data.remote.ApiClient
import com.valnovio.go4me.data.remote.ApiEnvelope
import com.valnovio.go4me.data.remote.ApiError
import com.valnovio.go4me.data.remote.ClaimRequest
import com.valnovio.go4me.data.remote.RiderApplicationRequest
import com.valnovio.go4me.data.remote.RiderDto
import com.valnovio.go4me.data.remote.RiderOrderDto
import com.valnovio.go4me.data.remote.UpdateStatusRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

// Mappers from the rider DTOs onto the shared domain models.

private fun RiderOrderDto.toDomain(): RiderOrder = RiderOrder(
    code = code,
    pickupLocation = pickupLocation,
    deliveryLocation = deliveryLocation,
    itemDescription = itemDescription,
    instructions = instructions,
    status = OrderStatus.fromLabel(status),
    placedOn = placedOn,
    customer = customer ?: "",
    customerPhone = customerPhone ?: "",
    store = store ?: "",
    stages = stages.map(OrderStatus::fromLabel),
    assignedToMe = assignedToMe,
)

/**
 * Fields are copied as they are; unlike the order mapper, no empty-string fallback is applied to
 * missing values here.
 */
private fun RiderDto.toProfile(): RiderProfile = RiderProfile(
    name = name,
    phone = phone,
    email = email,
    vehicle = vehicle,
    status = status,
)

/**
 * Data layer for the rider experience. Every call goes to the API on the IO
 * dispatcher; `ApiError` bodies surface their `error` string.
 */
object RiderRepository {
    /**
     * A getter rather than a stored value, so each call reads ApiClient.api afresh and picks up a
     * replaced client.
     */
    private val api get() = ApiClient.api

    /** Unclaimed orders available to this rider. */
    suspend fun available(): List<RiderOrder> = withContext(Dispatchers.IO) {
        unwrap(api.riderAvailable()).orders.map { it.toDomain() }
    }

    /** Orders this rider has claimed. */
    suspend fun myOrders(): List<RiderOrder> = withContext(Dispatchers.IO) {
        unwrap(api.riderOrders()).orders.map { it.toDomain() }
    }

    /** One order by its code. */
    suspend fun order(code: String): RiderOrder = withContext(Dispatchers.IO) {
        unwrap(api.riderOrder(code)).order.toDomain()
    }

    /** Submits a rider application with trimmed fields. */
    suspend fun applyToBecomeRider(
        firstName: String,
        lastName: String,
        address: String,
        trn: String,
        phone: String,
    ): Boolean = withContext(Dispatchers.IO) {
        unwrap(
            api.riderApply(
                RiderApplicationRequest(
                    firstName.trim(), lastName.trim(), address.trim(),
                    trn.trim(), phone.trim(),
                ),
            ),
        ).submitted
    }

    /** Claims an order. True if it was assigned to this rider. */
    suspend fun claim(code: String): Boolean = withContext(Dispatchers.IO) {
        unwrap(api.riderClaim(ClaimRequest(code))).assigned
    }

    /** Updates an order's status; returns the status reported back. */
    suspend fun updateStatus(code: String, status: OrderStatus): OrderStatus =
        withContext(Dispatchers.IO) {
            val data = unwrap(
                api.riderUpdateStatus(UpdateStatusRequest(code = code, status = status.label)),
            )
            // Returns the label the server reports, which may differ from the status requested.
            OrderStatus.fromLabel(data.status)
        }

    /** Rider profile + stats. */
    suspend fun profile(): RiderProfile? = withContext(Dispatchers.IO) {
        unwrap(api.riderProfile()).toProfile()
    }

    /**
     * Unwraps a data endpoint. On failure, throws with the envelope's error,
     * or else the `ApiError` message ({"error": "..."}) from the error body.
     */
    private fun <T> unwrap(response: Response<ApiEnvelope<T>>): T {
        val envelope = response.body()
        val data = envelope?.data
        // A 2xx reply still throws unless the envelope says ok and carries data, so a null data
        // field never reaches callers.
        if (response.isSuccessful && envelope != null && envelope.ok && data != null) return data

        // The envelope's own error wins. Retrofit leaves body() null on non-2xx replies, so those
        // fall through to the error body.
        val message = envelope?.error
            ?: parseError(response.errorBody()?.string())
        throw ApiException(message)
    }

    private fun parseError(raw: String?): String {
        if (raw.isNullOrBlank()) return "Something went wrong. Please try again."
        // A body that is not valid ApiError JSON, or fails to decode, yields "Request failed."
        // instead of throwing.
        return runCatching {
            ApiClient.json.decodeFromString(ApiError.serializer(), raw).error
        }.getOrNull() ?: "Request failed."
    }
}
