package ru.valdazo.ticktime

import android.content.Context
import android.preference.PreferenceManager
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Steps of a user driving the app in tests. */
typealias AppRule = AndroidComposeTestRule<*, *>

fun AppRule.waitFor(matcher: SemanticsMatcher, timeoutMs: Long = 10_000) =
    waitUntil(timeoutMs) { onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

/**
 * Waits for a condition on the app's state outside the UI tree (a view model, the stand-in).
 * Plain `waitUntil` only sleeps between checks, and under Robolectric the main looper runs on the
 * test thread: this one lets it run (coroutines resumed on Main) before each check.
 */
fun AppRule.waitForCondition(timeoutMs: Long = 10_000, condition: () -> Boolean) =
    waitUntil(timeoutMs) { waitForIdle(); condition() }

fun AppRule.waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 10_000) =
    waitFor(hasText(text, substring = substring), timeoutMs)

fun AppRule.isShown(text: String, substring: Boolean = false) =
    onAllNodes(hasText(text, substring = substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

/** Waits for the text, then clicks the first node showing it. */
fun AppRule.clickText(text: String, substring: Boolean = false) {
    waitForText(text, substring)
    onAllNodes(hasText(text, substring = substring), useUnmergedTree = true).onFirst().performClick()
    waitForIdle()
}

/** Waits for the content description, then clicks the first node that has it. */
fun AppRule.clickDescription(description: String) {
    waitFor(hasContentDescription(description))
    onAllNodes(hasContentDescription(description), useUnmergedTree = true).onFirst().performClick()
    waitForIdle()
}

/**
 * Adds fries (150 ₽) from the menu, opens the cart, goes on to ordering and closes the
 * notifications offer of the select-address screen.
 */
fun AppRule.startOrderingWithFries() {
    dismissNotificationsOffer()
    clickText("Закуски и десерты")
    clickText("150 ₽")
    clickDescription("cart button")
    clickText("Оформить заказ")
    clickText("Не сейчас")
}

/** Closes the notifications-permission sheet that the menu offers once it has loaded on the first start. */
fun AppRule.dismissNotificationsOffer() {
    waitForText("Пицца")
    waitForIdle()
    if (isShown("Не сейчас")) clickText("Не сейчас")
}

/**
 * Places a pickup order (one pizza from the seed, shop 1) on the stand-in as the signed-in user,
 * through its HTTP API with the session the app keeps; [online] pays by card online. Returns its id.
 */
fun BackendRule.placeOrder(online: Boolean = false): Long {
    @Suppress("DEPRECATION")
    val token = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext<Context>())
        .getString("TOKEN", null)
    val body = """{"receivingMethod":0,"shopId":1,"products":[{"productId":101,"quantity":1}],""" +
        """"payments":[{"paymentTypeId":${if (online) 3 else 1}}],"spentTickets":0}"""
    val request = Request.Builder().url(backend.baseUrl + "api/v4/client/orders")
        .header("Authorization", "Bearer $token")
        .post(body.toRequestBody("application/json".toMediaType())).build()
    return OkHttpClient().newCall(request).execute().use { it.body!!.string().trim().toLong() }
}
