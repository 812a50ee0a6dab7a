// Stand-in for the shop's server (not the real one): small JSON, date and image helpers it uses.
package ru.valdazo.ticktime.stub.backend

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.imageio.ImageIO
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/** Turns Kotlin values (null, numbers, strings, booleans, lists, maps, JSON) into JSON. */
internal fun json(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Iterable<*> -> JsonArray(value.map { json(it) })
    is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to json(it.value) })
    else -> error("not JSON: $value")
}

/** A JSON object; keys are the app's DTO property names. */
internal fun obj(vararg pairs: Pair<String, Any?>) = JsonObject(pairs.associate { it.first to json(it.second) })

private fun JsonObject.prim(key: String) = (this[key] as? JsonPrimitive)?.takeUnless { it is JsonNull }

internal fun JsonObject.str(key: String): String? = prim(key)?.contentOrNull
internal fun JsonObject.long(key: String): Long? = prim(key)?.longOrNull ?: prim(key)?.doubleOrNull?.toLong()
internal fun JsonObject.int(key: String): Int? = long(key)?.toInt()
internal fun JsonObject.dbl(key: String): Double? = prim(key)?.doubleOrNull
internal fun JsonObject.bool(key: String): Boolean? = prim(key)?.booleanOrNull
internal fun JsonObject.objs(key: String): List<JsonObject> =
    (this[key] as? JsonArray)?.map { it.jsonObject } ?: emptyList()
internal fun JsonObject.longs(key: String): List<Long> =
    (this[key] as? JsonArray)?.mapNotNull { it.jsonPrimitive.longOrNull } ?: emptyList()
internal fun JsonObject.ints(key: String): List<Int> = longs(key).map { it.toInt() }
internal fun JsonObject.obj(key: String): JsonObject? = this[key] as? JsonObject
internal fun JsonElement.objList(): List<JsonObject> = jsonArray.map { it.jsonObject }

/** Dates as the app reads them: `yyyy-MM-dd'T'HH:mm:ss`, local time. */
internal val SERVER_DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
internal fun LocalDateTime.serverText(): String = format(SERVER_DATE)

/** Reads `yyyy-MM-ddTHH:mm[:ss[.SSS]]` (the app sends milliseconds); null when unreadable. */
internal fun parseServerDate(text: String?): LocalDateTime? = try {
    text?.takeIf { it.isNotBlank() }?.let { LocalDateTime.parse(it.take(19).let { t -> if (t.length == 16) "$t:00" else t }, SERVER_DATE) }
} catch (e: Exception) {
    null
}

/** The digits of a phone number: the key a phone is known by here. */
internal fun phoneKey(phone: String?): String = phone.orEmpty().filter(Char::isDigit)

/** An 8x8 PNG of one colour picked from the image's name, so different pictures differ. */
internal fun placeholderPng(name: String): ByteArray {
    val image = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB)
    val color = Color.getHSBColor((name.hashCode() and 0xff) / 255f, 0.45f, 0.9f)
    val g = image.createGraphics()
    g.color = color
    g.fillRect(0, 0, 8, 8)
    g.dispose()
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}
