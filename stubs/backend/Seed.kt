// Stand-in for the shop's server (not the real one): the seed data read from seed.json.
package ru.valdazo.ticktime.stub.backend

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

internal class Settings(o: JsonObject) {
    val ticketsDescription = o.str("ticketsDescription").orEmpty()
    val ticketsPercentage = o.dbl("ticketsPercentage") ?: 0.0
    val minOrderPrice = o.dbl("minOrderPrice") ?: 0.0
    val apiVersions = o.ints("apiVersions")
    val minAndroidVersion = o.int("minAndroidVersion") ?: 1
    val maxSumForOffline = o.dbl("maxSumForOffline")
    val maxSumForOnline = o.dbl("maxSumForOnline")
    val welcomeTickets = o.int("welcomeTickets") ?: 0
    val deliveryFrom = o.str("deliveryFrom") ?: "10:00"
    val deliveryTill = o.str("deliveryTill") ?: "23:00"
    val pickupLeadMinutes = o.long("pickupLeadMinutes") ?: 20
    val deliveryLeadMinutes = o.long("deliveryLeadMinutes") ?: 60
    val slotMinutes = o.int("slotMinutes") ?: 15
    val days = o.int("days") ?: 3
}

internal class Category(o: JsonObject) {
    val id = o.long("id")!!
    val name = o.str("name")
    val image = o.str("image")
    val position = o.int("position") ?: 0
    val forCart = o.bool("forCart") ?: false
}

internal class Filter(o: JsonObject) {
    val id = o.long("id")!!
    val name = o.str("name").orEmpty()
    val description = o.str("description").orEmpty()
    val image = o.str("image").orEmpty()
    val position = o.int("position") ?: 0
}

internal class OptionValue(val optionId: Long, val optionName: String, val optionPosition: Int, o: JsonObject) {
    val id = o.long("id")!!
    val name = o.str("name").orEmpty()
    val short = o.str("short")
    val position = o.int("position") ?: 0
}

internal class Ingredient(o: JsonObject) {
    val id = o.long("id")!!
    val groupId = o.long("groupId")!!
    val name = o.str("name").orEmpty()
    val image = o.str("image").orEmpty()
    val price = o.dbl("price") ?: 0.0
    val weight = o.dbl("weight")
    val position = o.int("position") ?: 0
    val maxQuantity = o.int("maxQuantity") ?: 1
    val inaccessibleShops = o.longs("inaccessibleShops")
    val stopped = o.bool("stopped") ?: false
    fun availableIn(shopId: Long?) = !stopped && (shopId == null || shopId !in inaccessibleShops)
}

internal class Variant(val product: Product, o: JsonObject) {
    val id = o.long("id")!!
    val price = o.dbl("price") ?: 0.0
    val weight = o.dbl("weight")
    val optionValueIds = o.longs("options")
    val receivingMethods = o.ints("receivingMethods")
    val inaccessibleShops = o.longs("inaccessibleShops")
    val isActive = o.bool("isActive") ?: true

    /** Whether it can be ordered this way: [method] 0 pickup at [shopId], 1 delivery. */
    fun availableFor(method: Int, shopId: Long?) =
        isActive && method in receivingMethods && (shopId == null || shopId !in inaccessibleShops)
}

internal class Product(o: JsonObject) {
    val id = o.long("id")!!
    val name = o.str("name").orEmpty()
    val description = o.str("description").orEmpty()
    val image = o.str("image").orEmpty()
    val position = o.int("position") ?: 0
    val isPromoted = o.bool("isPromoted") ?: false
    val filters = o.longs("filters")
    val categoryIds = o.longs("categories")
    val nutrition = o.obj("nutrition") ?: JsonObject(emptyMap())
    val ingredientsForAdd = o.longs("ingredientsForAdd")
    val ingredientsForRemove = o.longs("ingredientsForRemove")
    val variants = o.objs("variants").map { Variant(this, it) }
}

internal class Banner(o: JsonObject) {
    val id = o.long("id")!!
    val name = o.str("name").orEmpty()
    val image = o.str("image").orEmpty()
    val position = o.int("position") ?: 0
    val categoryId = o.long("categoryId")
    val productId = o.long("productId")
    val promotionId = o.long("promotionId")
}

/** A set to pick from: a promotion's product set or a promo code's presents set. */
internal class ProductSet(o: JsonObject) {
    val id = o.long("id")!!
    val displayName = o.str("displayName").orEmpty()
    val count = o.int("count") ?: 1
    val variantIds = o.longs("variantIds")
}

internal class Promotion(o: JsonObject) {
    val id = o.long("id")!!
    val name = o.str("name").orEmpty()
    val description = o.str("description").orEmpty()
    val position = o.int("position") ?: 0
    val forSlider = o.bool("forSlider") ?: false
    val sliderImage = o.str("sliderImage")
    val image = o.str("image").orEmpty()
    val goByClick = o.bool("goByClick") ?: true
    val price = o.dbl("price")
    val discount = o.dbl("discount")
    val productSets = o.objs("productSets").map(::ProductSet)
}

internal class PromoCode(o: JsonObject) {
    val promocodeId = o.long("promocodeId")!!
    val valueId = o.long("valueId")!!
    val value = o.str("value").orEmpty()
    val name = o.str("name").orEmpty()
    val discount = o.dbl("discount")
    val minOrderPrice = o.dbl("minOrderPrice") ?: 0.0
    val forDeliveryNoLimit = o.bool("forDeliveryNoLimit") ?: false
    val presents = o.objs("presents").map(::ProductSet)
}

internal class Shop(o: JsonObject) {
    val id = o.long("id")!!
    val name = o.str("name").orEmpty()
    val from = o.str("from") ?: "00:00"
    val till = o.str("till") ?: "23:59"
    val aroundTheClock = o.bool("aroundTheClock") ?: false
    val latitude = o.dbl("latitude")
    val longitude = o.dbl("longitude")
}

internal class Street(o: JsonObject) {
    val id = o.long("id")!!
    val name = o.str("name").orEmpty()
    val fullName = o.str("fullName").orEmpty()
    val type = o.obj("type")
    val latitude = o.dbl("latitude")
    val longitude = o.dbl("longitude")
}

internal class Seed(text: String) {
    private val root = Json.parseToJsonElement(text).jsonObject
    val city = root.str("city").orEmpty()
    val settings = Settings(root.obj("settings")!!)
    val contacts = root.obj("contacts")!!
    val categories = root.objs("categories").map(::Category)
    val filters = root.objs("filters").map(::Filter)
    val optionValues = root.objs("options").flatMap { o ->
        o.objs("values").map { OptionValue(o.long("id")!!, o.str("name").orEmpty(), o.int("position") ?: 0, it) }
    }.associateBy { it.id }
    val ingredients = root.objs("ingredients").map(::Ingredient)
    val products = root.objs("products").map(::Product)
    val variants = products.flatMap { it.variants }.associateBy { it.id }
    val banners = root.objs("banners").map(::Banner)
    val promotions = root.objs("promotions").map(::Promotion)
    val promoCodes = root.objs("promoCodes").map(::PromoCode)
    val shops = root.objs("shops").map(::Shop)
    val streets = root.objs("streets").map(::Street)
    val paymentTypes = root.objs("paymentTypes")

    fun ingredient(id: Long) = ingredients.find { it.id == id }
    fun ingredientGroup(groupId: Long) = ingredients.filter { it.groupId == groupId }.minByOrNull { it.id }

    /** The street a typed or geocoded name means: full name, short name, or a text naming it. */
    fun street(text: String?): Street? {
        val s = text.orEmpty().trim().lowercase()
        if (s.isEmpty()) return null
        return streets.find { it.fullName.lowercase() == s || it.name.lowercase() == s }
            ?: streets.find { s.contains(it.name.lowercase()) }
    }

    companion object {
        fun load(): Seed = Seed(
            Seed::class.java.getResource("/seed.json")?.readText(Charsets.UTF_8)
                ?: error("seed.json is not on the class path")
        )
    }
}
