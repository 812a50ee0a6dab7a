// Stand-in for the shop's server (not the real one): a small in-process HTTP server for tests and the
// start command, answering the app's RetrofitApi calls from seed.json and from earlier calls. Its
// payment part answers "unpaid" until a test marks an order paid; its SMS part logs the codes.
package ru.valdazo.ticktime.stub.backend

import java.net.InetAddress
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class StandInBackend(seedJson: String? = null) {
    private val server = MockWebServer()
    private val lock = Any()
    private val catalogue = Catalogue(seedJson?.let(::Seed) ?: Seed.load()) { baseUrl }
    private val accounts = Accounts(catalogue) { baseUrl }
    private val settings = catalogue.seed.settings
    private val images = mutableMapOf<String, ByteArray>()

    /** Where the app reaches it, e.g. `http://127.0.0.1:PORT/` (set by [start]). */
    lateinit var baseUrl: String
        private set

    /** Binds 127.0.0.1 on a free port. */
    fun start(): StandInBackend {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(lock) { answer(request) }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        baseUrl = "http://127.0.0.1:${server.port}/"
        return this
    }

    fun shutdown() = server.shutdown()

    // ---- the tests' own calls --------------------------------------------------------------

    /** The last SMS code sent to [phone] and not yet used, or null. */
    fun lastSmsCode(phone: String): String? = synchronized(lock) { accounts.lastSmsCode(phone) }

    /** The billing stand-in's only way to "pay": the order's payment status becomes "success". */
    fun markOrderPaid(orderId: Long) = synchronized(lock) {
        (accounts.orderById(orderId) ?: throw IllegalArgumentException("no order $orderId")).paid = true
    }

    /** The next call with this token gets 401. */
    fun expireToken(token: String) = synchronized(lock) { accounts.expireToken(token) }

    /** Every token of the user with this phone stops working (refresh tokens still do). */
    fun expireTokensOf(phone: String) = synchronized(lock) { accounts.expireTokensOf(phone) }

    /** The user as `GET /api/v4/client/me` answers it, or null. */
    fun user(phone: String): JsonObject? = synchronized(lock) { accounts.user(phone)?.let(accounts::userJson) }

    fun addresses(phone: String): List<JsonObject> =
        synchronized(lock) { accounts.user(phone)?.addresses?.map(accounts::addressJson).orEmpty() }

    /** The user's orders as `GET /api/v4/client/orders/{id}` answers them, newest first. */
    fun orders(phone: String): List<JsonObject> =
        synchronized(lock) { accounts.user(phone)?.orders?.sortedByDescending { it.id }?.map(accounts::orderJson).orEmpty() }

    // ---- HTTP ------------------------------------------------------------------------------

    private fun answer(r: RecordedRequest): MockResponse = try {
        route(r)
    } catch (e: Reject) {
        error(e.code, e.message.orEmpty())
    } catch (e: IllegalArgumentException) {
        error(400, "Неверный запрос")
    } catch (e: Exception) {
        e.printStackTrace()
        error(500, "Ошибка сервера")
    }

    private fun ok(body: Any?) = MockResponse().setResponseCode(200)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(json(body).toString())

    private fun empty() = MockResponse().setResponseCode(200).setBody("")

    private fun error(code: Int, message: String) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(obj("message" to message, "errors" to listOf(message)).toString())

    /** Captures the `{}` parts when "METHOD /path" fits [pattern], else null. */
    private fun fits(actual: String, pattern: String): List<String>? {
        val a = actual.split('/')
        val p = pattern.split('/')
        if (a.size != p.size) return null
        return a.indices.mapNotNull { i -> if (p[i] == "{}") a[i] else if (p[i] == a[i]) null else return null }
    }

    private fun route(r: RecordedRequest): MockResponse {
        val url = r.requestUrl ?: throw Reject("Неверный запрос")
        val call = "${r.method} ${url.encodedPath.trimEnd('/')}"
        val text = r.body.readUtf8()
        val body: JsonObject by lazy { if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject }
        fun q(name: String) = url.queryParameter(name)
        val user = r.getHeader("Authorization")?.removePrefix("Bearer")?.trim()?.let(accounts::userByToken)
        fun me(): User = user ?: throw Reject("Требуется авторизация", 401)
        val favorites = user?.favorites.orEmpty()
        fun on(pattern: String) = fits(call, pattern)
        fun id(s: String) = s.toLongOrNull() ?: throw Reject("Не найдено", 404)
        val c = "/api/v4/client"

        // settings
        on("GET $c/settings/tickets/description")?.let { return ok(obj("description" to settings.ticketsDescription)) }
        on("GET $c/settings/contacts")?.let { return ok(catalogue.seed.contacts) }
        on("GET $c/settings/versions")?.let { return ok(obj("apiVersions" to settings.apiVersions, "minAndroidVersion" to settings.minAndroidVersion)) }
        on("GET $c/settings/orders/minPrice")?.let { return ok(obj("price" to settings.minOrderPrice)) }
        on("GET $c/settings/tickets")?.let { return ok(obj("value" to settings.ticketsPercentage)) }
        on("GET /api/v4/admin/settings/payments/limits")?.let {
            return ok(obj("maxSumForOffline" to settings.maxSumForOffline, "maxSumForOnline" to settings.maxSumForOnline))
        }

        // catalogue
        on("GET $c/categories")?.let { return ok(catalogue.categories()) }
        on("GET $c/products")?.let { return ok(catalogue.products(favorites)) }
        on("POST $c/products/check")?.let { return ok(catalogue.checkCart(q("shopId")?.toLongOrNull(), body)) }
        on("GET $c/products/{}")?.let { return ok(catalogue.productDetails(id(it[0]), favorites)) }
        on("GET $c/banners")?.let { return ok(catalogue.banners()) }
        on("GET $c/filters")?.let { return ok(catalogue.filters()) }
        on("GET $c/ingredients")?.let { return ok(catalogue.ingredients()) }
        on("GET $c/promotions")?.let { return ok(catalogue.sales(q("forSlider").toBoolean())) }
        on("GET $c/promotions/{}")?.let { return ok(catalogue.saleDetails(id(it[0]))) }
        on("POST $c/promocode")?.let { return ok(catalogue.applyPromoCode(body)) }
        on("GET $c/favorites")?.let { val u = me(); return ok(catalogue.seed.products.filter { p -> p.id in u.favorites }.map { p -> catalogue.product(p, u.favorites) }) }
        on("POST $c/favorites")?.let {
            val u = me()
            val p = catalogue.productOrNull(q("productGroupId")?.toLongOrNull() ?: 0) ?: throw Reject("Товар не найден")
            u.favorites += p.id
            return ok(u.favorites.size)
        }
        on("DELETE $c/favorites")?.let { val u = me(); u.favorites -= q("productGroupId")?.toLongOrNull() ?: 0; return ok(u.favorites.size) }

        // addresses, shops, streets, payment types
        on("GET $c/addresses")?.let { return ok(me().addresses.map(accounts::addressJson)) }
        on("POST $c/addresses")?.let { return ok(accounts.createAddress(me(), body)) }
        on("DELETE $c/addresses/{}")?.let { accounts.deleteAddress(me(), id(it[0])); return empty() }
        on("GET $c/kladrObjects")?.let { return ok(catalogue.streets(q("searchStr"))) }
        on("GET /api/v4/coordinates")?.let {
            val (lat, lon) = catalogue.coordinates(q("street"), q("house"))
            return ok(obj("latitude" to lat, "longitude" to lon))
        }
        on("GET $c/shops")?.let { return ok(catalogue.shops()) }
        on("GET $c/shops/working-time")?.let {
            return ok(catalogue.workingTimes(q("shopId")?.toLongOrNull(), q("deliveryType")?.toIntOrNull() ?: 1))
        }
        on("GET $c/payments")?.let { return ok(catalogue.paymentTypes(q("orderCost")?.toDoubleOrNull() ?: 0.0)) }

        // orders and payments
        on("POST $c/orders")?.let { return ok(accounts.createOrder(me(), body)) }
        on("GET $c/orders/short-view")?.let {
            return ok(accounts.shortView(me(), q("PageNumber")?.toIntOrNull() ?: 1, q("PageSize")?.toIntOrNull() ?: 20))
        }
        on("GET $c/orders/{}")?.let { return ok(accounts.orderJson(accounts.order(me(), id(it[0])))) }
        on("GET $c/orders/{}/paymentStatus")?.let { return ok(accounts.paymentState(accounts.order(me(), id(it[0])))) }
        on("POST $c/payments/register/card")?.let {
            return ok(obj("url" to accounts.payUrl(accounts.order(me(), body.long("orderId") ?: 0))))
        }
        on("GET $c/tickets")?.let { return ok(me().tickets) }

        // profile
        on("GET $c/me")?.let { return ok(accounts.userJson(me())) }
        on("PATCH $c/customers")?.let { accounts.editUser(me(), body); return empty() }
        on("DELETE $c/account")?.let { accounts.deleteAccount(me()); return ok("success") }
        on("POST $c/customers/device")?.let { return ok(accounts.registerDevice(q("deviceToken"))) }

        // sign-in
        on("GET $c/agreements/accepted")?.let { return ok(accounts.agreementAccepted(q("phone"))) }
        on("POST $c/agreements/app")?.let { accounts.acceptAgreement(body); return empty() }
        on("POST $c/auth/app/signIn")?.let { accounts.signIn(body); return empty() }
        on("POST $c/auth/login")?.let { return ok(accounts.login(body)) }
        on("POST $c/auth/refresh")?.let {
            val pair = accounts.refresh(body)
            val customerId = q("customerId")?.toLongOrNull()
            if (customerId != null && pair.long("userId") != customerId) throw Reject("Токен не найден", 404)
            return ok(pair)
        }

        // the stand-in's own pages: placeholder images and the billing page
        if (r.method == "GET" && url.encodedPath.startsWith("/images/")) {
            return MockResponse().setResponseCode(200).setHeader("Content-Type", "image/png")
                .setBody(Buffer().write(images.getOrPut(url.encodedPath) { placeholderPng(url.encodedPath) }))
        }
        on("GET /pay/{}")?.let {
            val html = "<html><head><meta charset=\"utf-8\"><title>Оплата</title></head><body><h1>Оплата заказа №${it[0]}</h1>" +
                "<p>Заглушка платёжного сервиса: оплата здесь не проводится.</p></body></html>"
            return MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html; charset=utf-8").setBody(html)
        }
        throw Reject("Не найдено: $call", 404)
    }
}

/** Runs the stand-in alone: prints its URL and serves until stopped. */
fun main() {
    val backend = StandInBackend().start()
    println("Stand-in backend (not the shop's real server) at ${backend.baseUrl}")
    Runtime.getRuntime().addShutdownHook(Thread { backend.shutdown() })
    Thread.currentThread().join()
}
