/*
 * Runs CustomerRepository and RiderRepository against the stub API, which `TestStub.url` starts in
 * `init`, with no Android runtime. It also feeds `CustomerRepository.unwrap` hand-built Retrofit
 * responses to check its error messages. All calls share the global Session: each register or
 * login replaces the token used by the calls after it, so the order of calls inside a test decides
 * which account acts. Expected failures go through `failureOf`, which returns the ApiException's
 * message.
 */
package com.valnovio.go4me.data

import com.valnovio.go4me.DEVON
import com.valnovio.go4me.DEVON_PASSWORD
import com.valnovio.go4me.PASSWORD
import com.valnovio.go4me.TANYA
import com.valnovio.go4me.TANYA_PASSWORD
import com.valnovio.go4me.TestStub
import com.valnovio.go4me.data.remote.ApiEnvelope
import com.valnovio.go4me.data.remote.Session
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import retrofit2.Response

/** The data layer against the stub API, and the error paths of unwrap. */
class RepositoryTest {
    init {
        TestStub.url
    }

    private fun newEmail() = "data.${System.nanoTime()}@example.com"

    /**
     * `fail` throws an AssertionError, which is not an ApiException, so it escapes the catch. The
     * `null` after it only satisfies the return type.
     */
    private fun failureOf(block: suspend () -> Unit): String? = try {
        runBlocking { block() }
        fail("expected an ApiException")
        null
    } catch (e: ApiException) {
        e.message
    }

    @Test
    fun everyCustomerCallReturnsTheServersData() = runBlocking {
        val email = newEmail()
        // The padded name must come back trimmed. The session from this register is what the
        // following calls run under.
        assertEquals("Dana Data", CustomerRepository.register(" Dana Data ", "", email, PASSWORD).name)
        assertEquals(email, CustomerRepository.login(email, PASSWORD).email)
        // The stub trims the address, so " 4 Palm Way " is stored and returned as "4 Palm Way".
        assertEquals("4 Palm Way", CustomerRepository.updateProfile("Dana Data", "", email, " 4 Palm Way ").defaultAddress)
        assertEquals("4 Palm Way", CustomerRepository.profile().defaultAddress)

        val home = CustomerRepository.home()
        assertEquals("Free delivery on your first order", home.promo.title)
        assertEquals(listOf("food", "grocery", "pharmacy"), home.categories.map { it.id })
        // `etaMinutes` is compared as a String, "25", not as a number.
        assertEquals("25", home.featured.first().etaMinutes)
        assertEquals(setOf("Island Grill House", "Sunrise Bakery"), CustomerRepository.storesByCategory("food").map { it.name }.toSet())
        // Search matches part of a name in any case: "bAKe" finds only Sunrise Bakery.
        assertEquals(listOf("Sunrise Bakery"), CustomerRepository.searchStores("bAKe").map { it.name })
        val menu = CustomerRepository.products(1)
        assertEquals("Island Grill House", menu.store.name)
        assertFalse(menu.products.single { it.id == 103 }.available)

        val order = CustomerRepository.submitRequest("Sunrise Bakery", "9 Oak Lane", "Bread", "Ring twice")
        assertEquals(OrderStatus.REQUEST_SUBMITTED, order.status)
        // A fresh account has no other orders, so the list holds exactly this one.
        assertEquals(listOf(order.id), CustomerRepository.orders().map { it.id })
        assertEquals("Ring twice", CustomerRepository.order(order.id).instructions)
        // The first call reports a change. The second returns false because the order is already
        // at the last stage.
        assertTrue(CustomerRepository.markDelivered(order.id))
        assertFalse(CustomerRepository.markDelivered(order.id))
        assertEquals(OrderStatus.DELIVERED, CustomerRepository.order(order.id).status)
    }

    @Test
    fun everyRiderCallReturnsTheServersData() = runBlocking {
        // Registering signs Carl in, so the request is his. `loginRider` then switches the session
        // to Devon.
        CustomerRepository.register("Carl Customer", "", newEmail(), PASSWORD)
        val code = CustomerRepository.submitRequest("Sunrise Bakery, 3 Market Street", "9 Oak Lane", "Patties", "").id
        assertEquals("Devon Clarke", CustomerRepository.loginRider(DEVON, DEVON_PASSWORD).name)
        assertTrue(RiderRepository.available().any { it.code == code })
        val offered = RiderRepository.order(code)
        assertFalse(offered.assignedToMe)
        assertEquals("Sunrise Bakery", offered.store)
        assertEquals("Carl Customer", offered.customer)
        // The rider's stage list must equal every OrderStatus entry in declaration order.
        assertEquals(OrderStatus.entries, offered.stages)

        // A claim moves a just-submitted order to RIDER_ASSIGNED and removes it from the available
        // list.
        assertTrue(RiderRepository.claim(code))
        assertEquals(OrderStatus.RIDER_ASSIGNED, RiderRepository.order(code).status)
        assertTrue(RiderRepository.order(code).assignedToMe)
        assertFalse(RiderRepository.available().any { it.code == code })
        // `myOrders` lists newest first, so the new claim comes first.
        assertEquals(code, RiderRepository.myOrders().first().code)
        assertEquals(OrderStatus.PACKAGE_PICKED_UP, RiderRepository.updateStatus(code, OrderStatus.PACKAGE_PICKED_UP))
        assertEquals("Motorbike", RiderRepository.profile()?.vehicle)
        // Applying needs no sign-in; the stub only checks that all five fields are filled.
        assertTrue(RiderRepository.applyToBecomeRider("Ray", "Rider", "1 King Street", "123", "8765550300"))
    }

    @Test
    fun serverErrorsReachCallersWithTheirMessage() {
        // Devon's account is a rider, so the customer login does not find it, even with the right
        // password.
        assertEquals("Incorrect email/phone or password.", failureOf { CustomerRepository.login(DEVON, DEVON_PASSWORD) })
        Session.clear()
        // With the session cleared no token is sent, and the stub answers 401 with this message.
        assertEquals("Please sign in again.", failureOf { CustomerRepository.orders() })
        // A blank first name counts as missing.
        assertEquals("Missing field: first_name", failureOf { RiderRepository.applyToBecomeRider(" ", "R", "A", "1", "2") })
        val code = runBlocking {
            CustomerRepository.register("Tara Taken", "", newEmail(), PASSWORD)
            val code = CustomerRepository.submitRequest("A", "B", "C", "").id
            CustomerRepository.loginRider(TANYA, TANYA_PASSWORD)
            RiderRepository.claim(code)
            code
        }
        // Devon signs in after Tanya's claim, so the next claim comes from a second rider.
        runBlocking { CustomerRepository.loginRider(DEVON, DEVON_PASSWORD) }
        assertEquals("Another rider already took this order.", failureOf { RiderRepository.claim(code) })
        // Devon is not the assigned rider, so the status change is refused with 403.
        assertEquals("Only the assigned rider can update this order.", failureOf { RiderRepository.updateStatus(code, OrderStatus.DELIVERED) })
    }

    @Test
    fun unwrapFallsBackWhenAReplyCarriesNoMessage() {
        fun message(response: Response<ApiEnvelope<String>>) = failureOf { CustomerRepository.unwrap(response) }
        // A reply with HTTP success can still fail when the envelope says ok=false. Its error text
        // is used.
        assertEquals("Closed today", message(Response.success(ApiEnvelope(ok = false, error = "Closed today"))))
        // For an error status whose body is an envelope, the body's error text is used.
        assertEquals("Bad code", message(Response.error(400, """{"ok":false,"error":"Bad code"}""".toResponseBody())))
        // A 502 with an HTML body and a 500 with an empty body are each expected to give their own
        // fixed fallback text.
        assertEquals("Request failed.", message(Response.error(502, "<html>Bad gateway</html>".toResponseBody())))
        assertEquals("Something went wrong. Please try again.", message(Response.error(500, "".toResponseBody())))
    }
}
