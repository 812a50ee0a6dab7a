/*
 * Converts the non-primitive column types of the cart tables to JSON strings and back for Room,
 * all through one private kotlinx Json instance. Each converted type has a matching pair, with
 * encoding used when writing and decoding used when reading. The two halves of a pair must stay
 * symmetric, or stored rows will stop decoding. Only the inner-product pair accepts and returns
 * null, passing a null column straight through without touching JSON.
 */
package ru.valdazo.ticktime.data.database

import androidx.room.TypeConverter
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.Ingredient
import ru.valdazo.ticktime.data.entity.local.product.QuantitativeIngredient
import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsInnerProduct

/**
 * Room columns of the cart tables that are not primitives are stored as JSON text.
 */
class DatabaseConverters {
    /**
     * ignoreUnknownKeys lets text that holds extra fields still decode. A missing field that has
     * no default still makes decoding throw.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @TypeConverter
    fun fromReceivingMethodsToJson(value: List<ReceivingMethod>): String = json.encodeToString(value)

    /**
     * decodeFromString throws a SerializationException on malformed text, and that exception
     * propagates out of the Room read that triggered it.
     */
    @TypeConverter
    fun fromJsonStringToReceivingMethods(value: String): List<ReceivingMethod> = json.decodeFromString(value)

    @TypeConverter
    fun fromLongsToJson(value: List<Long>): String = json.encodeToString(value)

    @TypeConverter
    fun fromJsonStringToLongs(value: String): List<Long> = json.decodeFromString(value)

    @TypeConverter
    fun fromInnerProductToJson(value: ProductDetailsInnerProduct?): String? = value?.let { json.encodeToString(it) }

    /**
     * A null column yields null; any non-null text must be valid JSON for
     * ProductDetailsInnerProduct.
     */
    @TypeConverter
    fun fromJsonStringToInnerProduct(value: String?): ProductDetailsInnerProduct? = value?.let { json.decodeFromString(it) }

    @TypeConverter
    fun fromQuantitativeIngredientsToJson(value: List<QuantitativeIngredient>): String = json.encodeToString(value)

    @TypeConverter
    fun fromJsonStringToQuantitativeIngredients(value: String): List<QuantitativeIngredient> = json.decodeFromString(value)

    @TypeConverter
    fun fromIngredientsToJson(value: List<Ingredient>): String = json.encodeToString(value)

    @TypeConverter
    fun fromJsonStringToIngredients(value: String): List<Ingredient> = json.decodeFromString(value)

    @TypeConverter
    fun fromPromotionItemsToJson(value: List<SaleCartProduct.PromotionItem>): String = json.encodeToString(value)

    @TypeConverter
    fun fromJsonStringToPromotionItems(value: String): List<SaleCartProduct.PromotionItem> = json.decodeFromString(value)

    @TypeConverter
    fun fromPresentsSetsToJson(value: List<PromoCodeCartProduct.PresentsSet>): String = json.encodeToString(value)

    @TypeConverter
    fun fromJsonStringToPresentsSets(value: String): List<PromoCodeCartProduct.PresentsSet> = json.decodeFromString(value)
}
