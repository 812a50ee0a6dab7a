// Stand-in for the shop's server (not the real one): catalogue, cart check, promo codes, shops and
// streets, answered from the seed data.
package ru.valdazo.ticktime.stub.backend

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.JsonObject

/** A refusal that reaches the app as an error body with [code]. */
internal class Reject(message: String, val code: Int = 400) : Exception(message)

/** One product line of a cart or an order: a variant with its added and removed ingredients. */
internal class Line(val variant: Variant, val quantity: Int, val added: List<Pair<Ingredient, Int>>, val removed: List<Ingredient>) {
    val unitPrice get() = variant.price + added.sumOf { it.first.price * it.second }
    val total get() = unitPrice * quantity
}

internal class Catalogue(val seed: Seed, private val baseUrl: () -> String) {

    fun image(path: String?): String? = path?.let { if (it.startsWith("http")) it else baseUrl() + it.removePrefix("/") }

    // ---- catalogue -------------------------------------------------------------------------

    fun category(c: Category) = obj("id" to c.id, "name" to c.name, "imageUrl" to image(c.image), "position" to c.position, "forCart" to c.forCart)

    fun categories() = seed.categories.sortedBy { it.position }.map(::category)

    fun product(p: Product, favorites: Set<Long>) = obj(
        "id" to p.id, "name" to p.name, "description" to p.description, "imageUrl" to image(p.image),
        "position" to p.position, "isFavorite" to (p.id in favorites), "isPromoted" to p.isPromoted, "filters" to p.filters,
        "categories" to seed.categories.filter { it.id in p.categoryIds }.map(::category),
        "variants" to p.variants.filter { it.isActive }.map { v ->
            obj("id" to v.id, "price" to v.price, "hasOptions" to (p.variants.size > 1), "categories" to p.categoryIds,
                "receivingMethods" to v.receivingMethods, "inaccessibleShops" to v.inaccessibleShops)
        },
    )

    fun products(favorites: Set<Long>) = seed.products.sortedBy { it.position }.map { product(it, favorites) }

    fun productOrNull(id: Long) = seed.products.find { it.id == id }

    fun option(v: OptionValue, withShort: Boolean = true) = JsonObject(buildMap {
        put("id", json(v.optionId)); put("name", json(v.optionName)); put("position", json(v.optionPosition))
        put("valueId", json(v.id)); put("valueName", json(v.name))
        if (withShort) put("shortValueName", json(v.short))
        put("valuePosition", json(v.position))
    })

    fun options(v: Variant, withShort: Boolean = true) = v.optionValueIds.mapNotNull { seed.optionValues[it] }.map { option(it, withShort) }

    fun productDetails(id: Long, favorites: Set<Long>): JsonObject {
        val p = productOrNull(id) ?: throw Reject("Товар не найден", 404)
        val n = p.nutrition
        return obj(
            "id" to p.id, "name" to p.name, "description" to p.description, "imageUrl" to image(p.image),
            "proteins" to n.dbl("proteins"), "fats" to n.dbl("fats"), "carbohydrates" to n.dbl("carbohydrates"),
            "calories" to n.dbl("calories"), "isFavorite" to (p.id in favorites), "isFree" to false,
            "products" to p.variants.map { v ->
                obj("id" to v.id, "imageUrl" to image(p.image), "price" to v.price, "weight" to v.weight, "isActive" to v.isActive,
                    "receivingMethods" to v.receivingMethods, "inaccessibleShops" to v.inaccessibleShops,
                    "options" to options(v), "filters" to p.filters,
                    "ingredientVariantsForAdd" to p.ingredientsForAdd.mapNotNull { seed.ingredient(it) }
                        .map { obj("id" to it.id, "isAvailable" to !it.stopped) },
                    "ingredientsForRemove" to p.ingredientsForRemove)
            },
            "filters" to p.filters,
        )
    }

    fun banners() = seed.banners.sortedBy { it.position }.map { b ->
        obj("id" to b.id, "name" to b.name, "imageForAppUrl" to image(b.image), "position" to b.position, "isActive" to true,
            "categoryId" to b.categoryId, "productId" to b.productId, "promotionId" to b.promotionId)
    }

    fun filters() = seed.filters.sortedBy { it.position }.map { f ->
        obj("id" to f.id, "name" to f.name, "description" to f.description, "imageUrl" to image(f.image), "position" to f.position)
    }

    fun ingredients() = seed.ingredients.sortedBy { it.position }.map { i ->
        obj("id" to i.id, "groupId" to i.groupId, "name" to i.name, "imageUrl" to image(i.image), "price" to i.price,
            "weight" to i.weight, "position" to i.position, "maxQuantity" to i.maxQuantity, "inaccessibleShops" to i.inaccessibleShops)
    }

    fun sales(forSlider: Boolean) = seed.promotions.filter { !forSlider || it.forSlider }.sortedBy { it.position }.map { s ->
        obj("id" to s.id, "name" to s.name, "description" to s.description, "position" to s.position,
            "sliderImageUrl" to image(s.sliderImage), "mainImageUrl" to image(s.image), "goByClick" to s.goByClick)
    }

    fun promotion(id: Long) = seed.promotions.find { it.id == id }

    fun saleDetails(id: Long): JsonObject {
        val s = promotion(id) ?: throw Reject("Акция не найдена", 404)
        return obj("id" to s.id, "name" to s.name, "price" to s.price, "discount" to s.discount,
            "productSets" to s.productSets.map { set ->
                obj("id" to set.id, "displayName" to set.displayName, "count" to set.count,
                    "products" to set.variantIds.mapNotNull { seed.variants[it] }.groupBy { it.product.id }
                        .map { (groupId, vs) -> obj("groupId" to groupId, "ids" to vs.map { it.id }) })
            })
    }

    // ---- lines and prices ------------------------------------------------------------------

    /**
     * Reads a product line; [addKey] names its added ingredients. With [method] given, checks that
     * it can be had that way (and at [shopId] when known); otherwise unknown parts are skipped.
     */
    fun line(o: JsonObject, addKey: String, method: Int? = null, shopId: Long? = null): Line? {
        val id = o.long("productId") ?: 0
        val v = seed.variants[id]
        if (method == null && v == null) return null
        if (v == null) throw Reject("Товар №$id не найден")
        val quantity = o.int("quantity") ?: 1
        if (method != null) {
            if (quantity < 1) throw Reject("Неверное количество товара «${v.product.name}»")
            if (!v.availableFor(method, shopId))
                throw Reject("«${v.product.name}» сейчас недоступен для " + if (method == 0) "самовывоза из этой пиццерии" else "доставки")
        }
        val added = o.objs(addKey).mapNotNull { a ->
            val ing = seed.ingredient(a.long("ingredientId") ?: 0)
            val q = a.int("quantity") ?: 1
            val ok = ing != null && ing.id in v.product.ingredientsForAdd && ing.availableIn(shopId) && q in 1..ing.maxQuantity
            if (!ok && method != null) throw Reject("Добавку нельзя добавить к «${v.product.name}»")
            if (ok) ing!! to q else null
        }
        val removed = o.longs("ingredientsForRemove").mapNotNull { g ->
            val ing = seed.ingredientGroup(g)
            if ((ing == null || g !in v.product.ingredientsForRemove) && method != null)
                throw Reject("Из «${v.product.name}» нельзя убрать этот ингредиент")
            ing?.takeIf { g in v.product.ingredientsForRemove }
        }
        return Line(v, quantity, added, removed)
    }

    /** The price of one promotion kit: its fixed price, or its products less the discount. */
    fun kitPrice(p: Promotion, lines: List<Line>): Double = when {
        p.price != null && p.price > 0 -> p.price + lines.sumOf { (it.unitPrice - it.variant.price) * it.quantity }
        else -> (lines.sumOf { it.total } - (p.discount ?: 0.0)).coerceAtLeast(0.0)
    }

    fun promoCode(value: String?) = seed.promoCodes.find { it.value.equals(value.orEmpty().trim(), ignoreCase = true) }

    // ---- cart check and promo codes --------------------------------------------------------

    /** What of the cart is still available: pickup at [shopId], or delivery when it is null. */
    fun checkCart(shopId: Long?, body: JsonObject): JsonObject {
        val method = if (shopId == null) 1 else 0
        var changed = false
        val items = body.objs("items").mapNotNull { item ->
            val v = seed.variants[item.long("productId") ?: 0]
            if (v == null || !v.availableFor(method, shopId)) { changed = true; return@mapNotNull null }
            val add = item.longs("ingredientsForAdd")
            val keptAdd = add.filter { id -> seed.ingredient(id)?.let { it.id in v.product.ingredientsForAdd && it.availableIn(shopId) } == true }
            val remove = item.longs("ingredientsForRemove")
            val keptRemove = remove.filter { it in v.product.ingredientsForRemove && seed.ingredientGroup(it) != null }
            if (keptAdd.size != add.size || keptRemove.size != remove.size) changed = true
            obj("productId" to v.id, "ingredientsForAdd" to keptAdd, "ingredientsForRemove" to keptRemove)
        }
        val promotions = body.objs("promotions").mapNotNull { s ->
            val p = promotion(s.long("promotionId") ?: 0) ?: run { changed = true; return@mapNotNull null }
            val ids = s.longs("productIds")
            val kept = ids.filter { id -> p.productSets.any { id in it.variantIds } && seed.variants[id]?.availableFor(method, shopId) == true }
            if (kept.size != ids.size) changed = true
            obj("promotionId" to p.id, "productIds" to kept)
        }
        val promocodes = body.objs("promocodes").mapNotNull { c ->
            val code = seed.promoCodes.find { it.valueId == c.long("promocodeValueId") } ?: run { changed = true; return@mapNotNull null }
            val ids = c.longs("presents")
            val kept = ids.filter { id -> code.presents.any { id in it.variantIds } && seed.variants[id]?.availableFor(method, shopId) == true }
            if (kept.size != ids.size) changed = true
            obj("promocodeValueId" to code.valueId, "presents" to kept)
        }
        return obj("items" to items, "promotions" to promotions, "promocodes" to promocodes, "hasChanges" to changed)
    }

    /** The sum of a promo code request's cart (products and promotion kits). */
    private fun requestSum(body: JsonObject): Double {
        val products = body.objs("products").mapNotNull { line(it, "ingredients") }.sumOf { it.total }
        val kits = body.objs("promotions").sumOf { s ->
            val p = promotion(s.long("promotionId") ?: 0) ?: return@sumOf 0.0
            val lines = s.objs("productSets").flatMap { set -> set.objs("products").mapNotNull { line(it, "ingredients") } }
            kitPrice(p, lines) * (s.int("quantity") ?: 1)
        }
        return products + kits
    }

    fun applyPromoCode(body: JsonObject): JsonObject {
        val code = promoCode(body.str("value")) ?: throw Reject("Промокод не найден")
        val sum = requestSum(body)
        if (sum < code.minOrderPrice) throw Reject("Промокод действует для заказа от ${code.minOrderPrice.toInt()} ₽")
        return obj("promocodeId" to code.promocodeId, "valueId" to code.valueId, "name" to code.name, "discount" to code.discount,
            "forDeliveryNoLimit" to code.forDeliveryNoLimit,
            "presents" to code.presents.takeIf { it.isNotEmpty() }?.map { set ->
                obj("id" to set.id, "displayName" to set.displayName, "count" to set.count, "isActive" to true,
                    "products" to set.variantIds.mapNotNull { seed.variants[it] }.map { v ->
                        obj("id" to v.id, "groupId" to v.product.id, "name" to v.product.name, "price" to v.price,
                            "isActive" to v.isActive, "isDeleted" to false, "options" to options(v, withShort = false),
                            "receivingMethods" to v.receivingMethods)
                    })
            })
    }

    // ---- shops, streets, payments ----------------------------------------------------------

    fun shops() = seed.shops.map { s ->
        obj("id" to s.id, "name" to s.name, "workingTimeFrom" to s.from, "workingTimeTill" to s.till,
            "latitude" to s.latitude, "longitude" to s.longitude, "isAroundTheClockPickup" to s.aroundTheClock)
    }

    fun shop(id: Long?) = seed.shops.find { it.id == id }

    fun nearestShop(lat: Double?, lon: Double?): Shop? = if (lat == null || lon == null) null
    else seed.shops.filter { it.latitude != null && it.longitude != null }
        .minByOrNull { (it.latitude!! - lat) * (it.latitude - lat) + (it.longitude!! - lon) * (it.longitude - lon) }

    fun streets(search: String?): List<JsonObject> {
        val s = search.orEmpty().trim().lowercase()
        if (s.isEmpty()) return emptyList()
        return seed.streets.filter { it.name.lowercase().contains(s) || it.fullName.lowercase().contains(s) }.map { st ->
            obj("id" to st.id, "name" to st.name, "streetFullName" to st.fullName,
                "coordinates" to obj("latitude" to st.latitude, "longitude" to st.longitude), "kladrObjectType" to st.type)
        }
    }

    /** The street's coordinates moved a little by the house number; nulls for an unknown street. */
    fun coordinates(street: String?, house: String?): Pair<Double?, Double?> {
        val st = seed.street(street) ?: return null to null
        val n = house.orEmpty().takeWhile(Char::isDigit).toIntOrNull() ?: 0
        fun round(x: Double) = Math.round(x * 1e6) / 1e6
        return st.latitude?.let { round(it + n * 0.00004) } to st.longitude?.let { round(it + n * 0.00006) }
    }

    fun paymentTypes(orderCost: Double): List<JsonObject> {
        val s = seed.settings
        return seed.paymentTypes.filter { p ->
            when (p.str("type")) {
                "OnlineCard" -> orderCost > 0 && (s.maxSumForOnline == null || orderCost <= s.maxSumForOnline)
                else -> s.maxSumForOffline == null || orderCost <= s.maxSumForOffline
            }
        }
    }

    /** The next days' receiving times in slots, from [shopId]'s hours (or the delivery hours). */
    fun workingTimes(shopId: Long?, deliveryType: Int, now: LocalDateTime = LocalDateTime.now()): List<JsonObject> {
        val s = seed.settings
        val shop = shopId?.let { shop(it) ?: throw Reject("Пиццерия не найдена", 404) }
        val from = LocalTime.parse(shop?.from ?: s.deliveryFrom)
        val till = LocalTime.parse(shop?.till ?: s.deliveryTill)
        val earliest = now.plusMinutes(if (deliveryType == 0) s.pickupLeadMinutes else s.deliveryLeadMinutes)
        val dayFormat = DateTimeFormatter.ofPattern("dd.MM.yyyy")
        return (0 until s.days).mapNotNull { d ->
            val date: LocalDate = now.toLocalDate().plusDays(d.toLong())
            val open = date.atTime(from)
            val close = date.atTime(till).let { if (it <= open) it.plusDays(1) else it }
            var t = if (earliest > open) earliest else open
            val extra = t.minute % s.slotMinutes
            t = t.withSecond(0).withNano(0).let { if (extra == 0) it else it.plusMinutes((s.slotMinutes - extra).toLong()) }
            val slots = generateSequence(t) { it.plusMinutes(s.slotMinutes.toLong()) }.takeWhile { it <= close }.toList()
            if (slots.isEmpty()) return@mapNotNull null
            obj("date" to date.format(dayFormat), "periods" to slots.groupBy { "%02d".format(it.hour) }.map { (hour, ts) ->
                obj("hour" to hour, "minutes" to ts.map { "%02d".format(it.minute) })
            })
        }
    }
}
