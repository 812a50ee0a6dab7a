// Stand-in for the shop's server (not the real one): users, sign-in, addresses and orders, kept in
// memory and worked out from the seed data and earlier calls.
package ru.valdazo.ticktime.stub.backend

import java.security.SecureRandom
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import kotlin.math.roundToInt
import kotlinx.serialization.json.JsonObject

internal class Address(
    val id: Long, val street: Street?, val fullStreet: String, val house: String, val entrance: String?, val code: String?,
    val floor: String?, val apartment: String?, val commentary: String?, val latitude: Double?, val longitude: Double?, val shopId: Long?,
) {
    var lastOrderId: Long? = null
    val streetFullName get() = street?.fullName ?: fullStreet
    val text get() = "$streetFullName, $house" + (apartment?.takeIf { it.isNotBlank() }?.let { ", кв. $it" } ?: "")
}

internal class Order(val id: Long, val detail: JsonObject, val online: Boolean, val createdAt: String) {
    var paid = false
}

internal class User(val id: Long, val phone: String, var tickets: Int) {
    var name: String? = null
    var email: String? = null
    var birthDay: LocalDateTime? = null
    val favorites = linkedSetOf<Long>()
    val addresses = mutableListOf<Address>()
    val orders = mutableListOf<Order>()
}

private class Kit(val promotion: Promotion, val quantity: Int, val sets: List<Pair<ProductSet, List<Line>>>, val price: Double)

internal class Accounts(private val cat: Catalogue, private val baseUrl: () -> String) {
    private val seed = cat.seed
    private val random = SecureRandom()
    private val users = mutableMapOf<String, User>()
    private val codes = mutableMapOf<String, String>()
    private val agreements = mutableSetOf<String>()
    private val tokens = mutableMapOf<String, String>()
    private val refreshTokens = mutableMapOf<String, String>()
    private val devices = mutableMapOf<String, Int>()
    private var nextUserId = 1L
    private var nextAddressId = 1L
    private var nextOrderId = 1001L
    private var nextLineId = 1L

    // ---- sign-in ---------------------------------------------------------------------------

    fun user(phone: String?): User? = users[phoneKey(phone)]
    fun userByToken(token: String?): User? = tokens[token]?.let { users[it] }
    fun lastSmsCode(phone: String): String? = codes[phoneKey(phone)]

    fun agreementAccepted(phone: String?) = phoneKey(phone) in agreements

    fun acceptAgreement(body: JsonObject) {
        agreements += phoneKey(body.str("phone")).ifEmpty { throw Reject("Не указан телефон") }
    }

    /** Makes a 6-digit code for the phone and logs it: the stand-in's SMS. */
    fun signIn(body: JsonObject) {
        val key = phoneKey(body.str("phone")).ifEmpty { throw Reject("Не указан телефон") }
        val code = "%06d".format(random.nextInt(1_000_000))
        codes[key] = code
        println("[stand-in backend] SMS code for +$key: $code")
    }

    /** Checks the code (once) and gives a token pair; a user is made for a new phone. */
    fun login(body: JsonObject): JsonObject {
        val phone = body.str("phoneNumber").orEmpty()
        val key = phoneKey(phone)
        if (key.isEmpty() || codes[key] == null || codes[key] != body.str("password")?.trim()) throw Reject("Неверный код из СМС")
        codes.remove(key)
        val user = users.getOrPut(key) { User(nextUserId++, phone, seed.settings.welcomeTickets) }
        return tokenPair(user)
    }

    /** Rotates a token pair; 404 for an unknown refresh token. */
    fun refresh(body: JsonObject): JsonObject {
        val key = refreshTokens.remove(body.str("refreshToken")) ?: throw Reject("Токен не найден", 404)
        val user = users[key] ?: throw Reject("Пользователь не найден", 404)
        tokens.values.removeAll { it == key }
        return tokenPair(user)
    }

    private fun tokenPair(user: User): JsonObject {
        val key = phoneKey(user.phone)
        val token = jwt(user)
        val refresh = randomText(24)
        tokens[token] = key
        refreshTokens[refresh] = key
        return obj("token" to token, "refreshToken" to refresh, "userId" to user.id)
    }

    /** A JWT-shaped token (the app can read it); its signature is random, nothing checks it. */
    private fun jwt(user: User): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val now = System.currentTimeMillis() / 1000
        val head = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = enc.encodeToString(obj("sub" to user.id.toString(), "phone" to user.phone, "iat" to now, "exp" to now + 86400, "jti" to randomText(8)).toString().toByteArray())
        return "$head.$body.${randomText(24)}"
    }

    private fun randomText(bytes: Int) = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(bytes).also(random::nextBytes))

    fun expireToken(token: String) { tokens.remove(token) }

    fun expireTokensOf(phone: String) { tokens.values.removeAll { it == phoneKey(phone) } }

    fun registerDevice(deviceToken: String?): Int = devices.getOrPut(deviceToken.orEmpty()) { devices.size + 1 }

    // ---- profile ---------------------------------------------------------------------------

    fun userJson(u: User) = obj("id" to u.id, "phoneNumber" to u.phone, "isSubscribed" to false, "tickets" to u.tickets,
        "birthDay" to u.birthDay?.serverText(), "name" to u.name, "email" to u.email)

    /** The app sends the whole profile each time: a missing name, e-mail or birthday clears it. */
    fun editUser(u: User, body: JsonObject) {
        val email = body.str("email")?.trim()?.ifEmpty { null }
        if (email != null && !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw Reject("Неверный адрес электронной почты")
        val birth = body.str("birthDay")
        u.birthDay = birth?.let { parseServerDate(it) ?: throw Reject("Неверная дата рождения") }
        u.name = body.str("firstName")?.trim()?.ifEmpty { null }
        u.email = email
    }

    fun deleteAccount(u: User) {
        val key = phoneKey(u.phone)
        users.remove(key)
        agreements.remove(key)
        tokens.values.removeAll { it == key }
        refreshTokens.values.removeAll { it == key }
    }

    // ---- addresses -------------------------------------------------------------------------

    fun addressJson(a: Address) = obj(
        "id" to a.id, "shopId" to a.shopId, "lastOrderId" to a.lastOrderId, "city" to seed.city,
        "street" to (a.street?.name ?: a.fullStreet), "streetType" to a.street?.type?.str("nameRu"), "streetFullName" to a.streetFullName,
        "house" to a.house, "entrance" to a.entrance, "code" to a.code, "floor" to a.floor, "apartment" to a.apartment,
        "commentary" to a.commentary, "longitude" to a.longitude, "latitude" to a.latitude, "isAddressIncorrect" to (a.street == null),
    )

    fun createAddress(u: User, b: JsonObject): Long {
        val fullStreet = b.str("fullStreet")?.trim().orEmpty().ifEmpty { throw Reject("Не указана улица") }
        val house = b.str("house")?.trim().orEmpty().ifEmpty { throw Reject("Не указан дом") }
        val street = seed.street(fullStreet)
        val (lat0, lon0) = cat.coordinates(fullStreet, house)
        val lat = b.dbl("latitude") ?: lat0
        val lon = b.dbl("longitude") ?: lon0
        val a = Address(nextAddressId++, street, fullStreet, house, b.str("entrance"), b.str("code"), b.str("floor"),
            b.str("apartment"), b.str("commentary"), lat, lon, cat.nearestShop(lat, lon)?.id)
        u.addresses += a
        return a.id
    }

    fun deleteAddress(u: User, id: Long) {
        if (!u.addresses.removeAll { it.id == id }) throw Reject("Адрес не найден", 404)
    }

    // ---- orders ----------------------------------------------------------------------------

    fun order(u: User, id: Long) = u.orders.find { it.id == id } ?: throw Reject("Заказ не найден", 404)

    fun orderById(id: Long) = users.values.flatMap { it.orders }.find { it.id == id }

    fun payUrl(o: Order) = baseUrl() + "pay/${o.id}"

    fun paymentState(o: Order) = if (o.paid) "success" else "registered"

    fun orderJson(o: Order) = JsonObject(o.detail + mapOf(
        "repeatPaymentUrl" to json(if (o.online && !o.paid) payUrl(o) else null),
        "paymentState" to json(if (o.online) paymentState(o) else null),
    ))

    fun shortView(u: User, page: Int, size: Int): JsonObject {
        val all = u.orders.sortedByDescending { it.id }
        val from = ((page.coerceAtLeast(1) - 1) * size.coerceAtLeast(1)).coerceAtMost(all.size)
        val items = all.drop(from).take(size.coerceAtLeast(1))
        return obj("hasNextPage" to (from + items.size < all.size),
            "items" to items.map { obj("id" to it.id, "code" to 0, "createdAt" to it.createdAt) })
    }

    private fun lineJson(l: Line, free: Boolean = false) = obj(
        "id" to nextLineId++, "productId" to l.variant.id, "groupId" to l.variant.product.id, "name" to l.variant.product.name,
        "price" to if (free) 0.0 else l.variant.price, "quantity" to l.quantity, "weight" to l.variant.weight,
        "options" to cat.options(l.variant, withShort = false),
        "addedIngredients" to l.added.map { (i, q) ->
            obj("id" to nextLineId++, "ingredientId" to i.id, "groupId" to i.groupId, "name" to i.name, "quantity" to q, "price" to i.price, "weight" to i.weight)
        },
        "removedIngredients" to l.removed.map { obj("id" to it.id, "groupId" to it.groupId, "name" to it.name, "isActive" to true, "isDeleted" to false) },
    )

    private fun setJson(set: ProductSet, lines: List<Line>, free: Boolean) =
        obj("id" to nextLineId++, "productSetId" to set.id, "products" to lines.map { lineJson(it, free) })

    private fun kit(k: JsonObject, method: Int, shopId: Long?): Kit {
        val p = cat.promotion(k.long("promotionId") ?: 0) ?: throw Reject("Акция не найдена")
        val quantity = k.int("quantity") ?: 1
        if (quantity < 1) throw Reject("Неверное количество наборов «${p.name}»")
        val sets = k.objs("productSets").map { s ->
            val set = p.productSets.find { it.id == s.long("productSetId") } ?: throw Reject("Набор акции «${p.name}» не найден")
            val lines = s.objs("products").map { cat.line(it, "ingredientsForAdd", method, shopId)!! }
            if (lines.any { it.variant.id !in set.variantIds }) throw Reject("Товар не входит в акцию «${p.name}»")
            if (lines.sumOf { it.quantity } != set.count) throw Reject("В наборе «${set.displayName}» нужно выбрать ${set.count} шт.")
            set to lines
        }
        if (sets.map { it.first.id }.sorted() != p.productSets.map { it.id }.sorted()) throw Reject("Акция «${p.name}» собрана не полностью")
        return Kit(p, quantity, sets, cat.kitPrice(p, sets.flatMap { it.second }))
    }

    /** Checks an order against the data, prices it, spends and accrues tickets, keeps it. */
    fun createOrder(u: User, b: JsonObject): Long {
        val s = seed.settings
        val method = b.int("receivingMethod")
        val address = if (method == 1) u.addresses.find { it.id == b.long("addressId") } ?: throw Reject("Выберите адрес доставки") else null
        if (address != null && address.street == null) throw Reject("По этому адресу доставка не работает")
        val shop = when (method) {
            0 -> cat.shop(b.long("shopId")) ?: throw Reject("Выберите пиццерию")
            1 -> cat.shop(address!!.shopId)
            else -> throw Reject("Выберите способ получения")
        }
        val lines = b.objs("products").map { cat.line(it, "ingredientsForAdd", method, shop?.id)!! }
        val kits = b.objs("promotions").map { kit(it, method, shop?.id) }
        if (lines.isEmpty() && kits.isEmpty()) throw Reject("Корзина пуста")
        val subtotal = lines.sumOf { it.total } + kits.sumOf { it.price * it.quantity }

        val codeRequests = b.objs("promocodes")
        if (codeRequests.size > 1) throw Reject("К заказу можно применить один промокод")
        val codeRequest = codeRequests.firstOrNull()
        val code = codeRequest?.let { c -> seed.promoCodes.find { it.valueId == c.long("valueId") } ?: throw Reject("Промокод не найден") }
        if (code != null && subtotal < code.minOrderPrice) throw Reject("Промокод действует для заказа от ${code.minOrderPrice.toInt()} ₽")
        val presents = codeRequest?.objs("presents").orEmpty().map { p ->
            val set = code!!.presents.find { it.id == p.long("productSetId") } ?: throw Reject("Подарок промокода не найден")
            val ls = p.objs("products").map { cat.line(it, "ingredientsForAdd", method, shop?.id)!! }
            if (ls.any { it.variant.id !in set.variantIds } || ls.sumOf { it.quantity } > set.count) throw Reject("Неверный подарок промокода")
            set to ls
        }
        val total = (subtotal - (code?.discount ?: 0.0)).coerceAtLeast(0.0)
        if (method == 1 && total < s.minOrderPrice && code?.forDeliveryNoLimit != true)
            throw Reject("Минимальная сумма заказа на доставку — ${s.minOrderPrice.toInt()} ₽")

        val payment = b.objs("payments").firstOrNull() ?: throw Reject("Выберите способ оплаты")
        val paymentType = seed.paymentTypes.find { it.long("id") == payment.long("paymentTypeId") } ?: throw Reject("Способ оплаты не найден")
        val online = paymentType.str("type") == "OnlineCard"
        val spent = b.int("spentTickets") ?: 0
        if (spent < 0 || spent > u.tickets) throw Reject("Недостаточно билетов")
        if (spent > total - (if (online) 1 else 0)) throw Reject("Билетами нельзя оплатить весь заказ")
        val toPay = total - spent
        val limit = if (online) s.maxSumForOnline else s.maxSumForOffline
        if (limit != null && toPay > limit) throw Reject("Сумма заказа больше допустимой для этого способа оплаты")
        val ready = b.str("readyTime")?.let { parseServerDate(it) ?: throw Reject("Неверное время получения") }

        val accrued = (total / 100 * s.ticketsPercentage).roundToInt()
        u.tickets = u.tickets - spent + accrued
        val id = nextOrderId++
        val created = LocalDateTime.now().serverText()
        val detail = obj(
            "id" to id, "orderNumber" to id.toString(), "totalCost" to total, "spentTickets" to spent, "accruedTickets" to accrued,
            "status" to obj("statusCode" to 0, "description" to "Новый", "assignmentDateTime" to created),
            "receivingMethod" to method, "waitingTime" to ready?.format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")),
            "deliveryType" to if (ready == null) "Как можно скорее" else "Ко времени",
            "deliveryAddress" to (address?.text ?: shop?.name), "paymentTypeDescription" to paymentType.str("description"),
            "createdAt" to created, "confirmationDateTime" to null,
            "products" to lines.map { lineJson(it) },
            "promotions" to kits.map { k ->
                obj("id" to nextLineId++, "promotionId" to k.promotion.id, "name" to k.promotion.name, "quantity" to k.quantity,
                    "totalCost" to k.price * k.quantity, "presents" to k.sets.map { (set, ls) -> setJson(set, ls, false) })
            },
            "promocodes" to listOfNotNull(code).map { c ->
                obj("id" to nextLineId++, "promocodeId" to c.promocodeId, "name" to c.name, "valueId" to c.valueId, "value" to c.value,
                    "discount" to c.discount, "presents" to presents.map { (set, ls) -> setJson(set, ls, true) })
            },
        )
        address?.lastOrderId = id
        u.orders += Order(id, detail, online, created)
        return id
    }
}
