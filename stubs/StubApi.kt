// Stub of the app's REST API, which can't be had here: a small working stand-in on the JDK's
// HttpServer, in memory, seeded from seed.json. It serves the calls of Go4meApi with the envelope
// {"ok":true,"data":…} or {"ok":false,"error":…} and a 4xx status. Tests and the start command run
// it on 127.0.0.1 and point the app at it through the go4me.api.url system property.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class StubApi private constructor(private val server: HttpServer) {

    private class Failure(val status: Int, message: String) : Exception(message)

    private class Account(
        var name: String, var phone: String, var email: String, val password: String,
        var address: String = "", val vehicle: String = "", val status: String = "", val rider: Boolean = false,
    )

    private class Order(
        val code: String, val customer: Account, val pickup: String, val delivery: String, val item: String,
        val instructions: String, val placedOn: String, val store: String?,
        var status: Int = 0, var rider: Account? = null,
    )

    private val seed = Json.parseToJsonElement(
        StubApi::class.java.getResource("/seed.json")!!.readText(),
    ).jsonObject
    private val stages = seed.getValue("stages").jsonArray.map { it.jsonPrimitive.content }
    private val stores = seed.getValue("stores").jsonArray.map { it.jsonObject }
    private val accounts = seed.getValue("customers").jsonArray.map { account(it.jsonObject, false) }.toMutableList()
        .apply { addAll(seed.getValue("riders").jsonArray.map { account(it.jsonObject, true) }) }
    private val tokens = mutableMapOf<String, Account>()
    private val orders = mutableListOf<Order>()
    private var nextCode = 1001

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    fun stop() = server.stop(0)

    private fun account(o: JsonObject, rider: Boolean) = Account(
        o.text("name"), o.text("phone"), o.text("email"), o.text("password"),
        o.text("address"), o.text("vehicle"), o.text("status"), rider,
    )

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val (status, reply) = try {
            200 to buildJsonObject { put("ok", true); put("data", route(exchange)) }
        } catch (e: Failure) {
            e.status to buildJsonObject { put("ok", false); put("error", e.message) }
        } catch (e: IllegalArgumentException) {
            400 to buildJsonObject { put("ok", false); put("error", "Malformed request.") }
        }
        val bytes = reply.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(ex: HttpExchange): JsonElement {
        val path = ex.requestURI.path.trimStart('/')
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            val (k, v) = it.split('=', limit = 2)
            k to URLDecoder.decode(v, "UTF-8")
        }
        val body = if (ex.requestMethod == "POST") {
            val text = ex.requestBody.readBytes().decodeToString()
            if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
        } else JsonObject(emptyMap())
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        fun signedIn(rider: Boolean) = tokens[token]?.takeIf { it.rider == rider }
            ?: throw Failure(401, "Please sign in again.")

        return when ("${ex.requestMethod} $path") {
            "GET home.php" -> buildJsonObject {
                put("promo", seed.getValue("promo"))
                put("categories", seed.getValue("categories"))
                put("featured", seed.getValue("featured"))
            }
            "GET stores.php" -> {
                val category = query["category"].orEmpty()
                val q = query["q"].orEmpty().trim()
                JsonObject(mapOf("stores" to JsonArray(stores.filter {
                    (category.isEmpty() || it.text("category") == category) &&
                        (q.isEmpty() || it.text("name").contains(q, ignoreCase = true))
                }.map(::storeJson))))
            }
            "GET products.php" -> {
                val store = stores.firstOrNull { it["id"]?.jsonPrimitive?.int == query["store_id"]?.toIntOrNull() }
                    ?: throw Failure(404, "Store not found.")
                JsonObject(mapOf("store" to storeJson(store), "products" to store.getValue("products")))
            }
            "POST register.php" -> register(body)
            "POST login.php" -> login(body, rider = false)
            "GET profile.php" -> customerJson(signedIn(false))
            "POST update_profile.php" -> {
                val me = signedIn(false)
                val email = body.text("email").trim()
                val phone = body.text("phone").trim()
                if (accounts.any { it !== me && ((email.isNotEmpty() && it.email.equals(email, true)) || (phone.isNotEmpty() && it.phone == phone)) }) {
                    throw Failure(409, "That email or phone belongs to another account.")
                }
                me.name = body.required("name")
                me.email = email
                me.phone = phone
                me.address = body.text("addresses").trim()
                customerJson(me)
            }
            "POST orders.php" -> {
                val me = signedIn(false)
                val pickup = body.required("pickup_location")
                val order = Order(
                    "G4M-${nextCode++}", me, pickup, body.required("delivery_location"),
                    body.required("item_description"), body.text("instructions"),
                    SimpleDateFormat("d MMM yyyy, HH:mm", Locale.US).format(Date()),
                    stores.map { it.text("name") }.firstOrNull { pickup.startsWith(it, ignoreCase = true) },
                )
                orders += order
                JsonObject(mapOf("order" to orderJson(order, null)))
            }
            "GET orders.php" -> {
                val me = signedIn(false)
                JsonObject(mapOf("orders" to JsonArray(orders.filter { it.customer === me }.reversed().map { orderJson(it, null) })))
            }
            "GET order.php" -> {
                val me = signedIn(false)
                JsonObject(mapOf("order" to orderJson(find(query["code"]) { it.customer === me }, null)))
            }
            "POST mark_delivered.php" -> {
                val me = signedIn(false)
                val order = find(body.text("code")) { it.customer === me }
                val changed = order.status != stages.lastIndex
                order.status = stages.lastIndex
                buildJsonObject { put("code", order.code); put("status", stages[order.status]); put("changed", changed) }
            }
            "POST rider/apply.php" -> {
                listOf("first_name", "last_name", "address", "trn", "phone").forEach { body.required(it) }
                buildJsonObject { put("submitted", true) }
            }
            "POST rider/login.php" -> login(body, rider = true)
            "GET rider/profile.php" -> riderJson(signedIn(true))
            "GET rider/available.php" -> {
                val me = signedIn(true)
                JsonObject(mapOf("orders" to JsonArray(orders.filter { it.rider == null }.map { orderJson(it, me) })))
            }
            "GET rider/orders.php" -> {
                val me = signedIn(true)
                JsonObject(mapOf("orders" to JsonArray(orders.filter { it.rider === me }.reversed().map { orderJson(it, me) })))
            }
            "GET rider/order.php" -> {
                val me = signedIn(true)
                JsonObject(mapOf("order" to orderJson(find(query["code"]) { it.rider == null || it.rider === me }, me)))
            }
            "POST rider/claim.php" -> {
                val me = signedIn(true)
                val order = find(body.text("code")) { true }
                if (order.rider != null && order.rider !== me) throw Failure(409, "Another rider already took this order.")
                order.rider = me
                if (order.status == 0) order.status = 1
                buildJsonObject { put("code", order.code); put("status", stages[order.status]); put("assigned", true) }
            }
            "POST rider/update_status.php" -> {
                val me = signedIn(true)
                val order = find(body.text("code")) { true }
                if (order.rider !== me) throw Failure(403, "Only the assigned rider can update this order.")
                val status = stages.indexOfFirst { it.equals(body.required("status"), ignoreCase = true) }
                if (status < 0) throw Failure(400, "Unknown status.")
                order.status = status
                buildJsonObject { put("code", order.code); put("status", stages[status]) }
            }
            else -> throw Failure(404, "No such call: ${ex.requestMethod} /$path")
        }
    }

    private fun register(body: JsonObject): JsonElement {
        val name = body.required("name")
        val password = body.required("password")
        val email = body.text("email").trim()
        val phone = body.text("phone").trim()
        if (email.isEmpty() && phone.isEmpty()) throw Failure(400, "An email or a phone number is required.")
        if (accounts.any { (email.isNotEmpty() && it.email.equals(email, true)) || (phone.isNotEmpty() && it.phone == phone) }) {
            throw Failure(409, "An account with that email or phone already exists.")
        }
        val account = Account(name, phone, email, password)
        accounts += account
        return session(account)
    }

    private fun login(body: JsonObject, rider: Boolean): JsonElement {
        val id = body.required("identifier")
        val password = body.required("password")
        val account = accounts.firstOrNull {
            it.rider == rider && (it.email.equals(id, true) || it.phone == id) && it.password == password
        } ?: throw Failure(401, "Incorrect email/phone or password.")
        return session(account)
    }

    private fun session(account: Account): JsonElement {
        val token = UUID.randomUUID().toString()
        tokens[token] = account
        return JsonObject(mapOf(
            "token" to JsonPrimitive(token),
            (if (account.rider) "rider" else "customer") to (if (account.rider) riderJson(account) else customerJson(account)),
        ))
    }

    private fun find(code: String?, visible: (Order) -> Boolean): Order =
        orders.firstOrNull { it.code == code && visible(it) } ?: throw Failure(404, "Order not found.")

    private fun customerJson(a: Account) = buildJsonObject {
        put("name", a.name); put("phone", a.phone); put("email", a.email); put("address", a.address)
    }

    private fun riderJson(a: Account) = buildJsonObject {
        put("name", a.name); put("phone", a.phone); put("email", a.email); put("vehicle", a.vehicle); put("status", a.status)
    }

    private fun storeJson(store: JsonObject) = JsonObject(store - "products")

    /** The customer's view of an order, or with [rider] the rider's (stages, customer, assignment). */
    private fun orderJson(o: Order, rider: Account?) = buildJsonObject {
        put("code", o.code)
        put("pickup_location", o.pickup)
        put("delivery_location", o.delivery)
        put("item_description", o.item)
        put("instructions", o.instructions)
        put("status", stages[o.status])
        put("placed_on", o.placedOn)
        put("store", o.store)
        if (rider == null) {
            put("rider", o.rider?.name)
        } else {
            put("customer", o.customer.name)
            put("customer_phone", o.customer.phone)
            put("stages", JsonArray(stages.map(::JsonPrimitive)))
            put("status_index", o.status)
            put("assigned_to_me", o.rider === rider)
        }
    }

    private fun JsonObject.text(key: String): String = this[key]?.let { (it as? JsonPrimitive)?.contentOrNull }.orEmpty()

    private fun JsonObject.required(key: String): String =
        text(key).takeIf { it.isNotBlank() } ?: throw Failure(400, "Missing field: $key")

    companion object {
        /** Starts a stub on 127.0.0.1; port 0 takes a free one. */
        fun start(port: Int = 0): StubApi {
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val api = StubApi(server)
            server.createContext("/") { api.handle(it) }
            server.start()
            return api
        }
    }
}
