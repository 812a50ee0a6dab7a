@file:Suppress("DEPRECATION") // PreferenceManager: where the app keeps its session, as BackendRule reads it

package ru.valdazo.ticktime

import android.content.Context
import android.preference.PreferenceManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.annotation.Config
import ru.valdazo.ticktime.presentation.screen.main.AppActivity

/** Menu and product details, driven through AppActivity against the stand-in backend. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h740dp")
class MenuTest {
    /** The stand-in backend; a test whose name ends in "signedIn" starts with [PHONE] signed in. */
    class Backend : TestRule {
        /**
         * Set in apply, before the test body runs, and replaced for each test.
         */
        lateinit var current: BackendRule
        /**
         * apply of the new BackendRule wraps base, so the backend starts before the inner
         * statements, the activity rule included, and shuts down after them.
         */
        override fun apply(base: Statement, description: Description): Statement =
            BackendRule(PHONE.takeIf { description.methodName.endsWith("signedIn") }).also { current = it }.apply(base, description)
    }

    @get:Rule(order = 0) val server = Backend()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<AppActivity>()

    private fun openMenu() {
        // The first product's name shows once the menu has loaded from the backend.
        rule.waitForText("Маргарита")
        rule.dismissNotificationsOffer()
    }


    @Test
    fun menuListsSeedCategoriesAndProducts_filterNarrowsThem() {
        openMenu()
        listOf("Пицца", "Закуски и десерты", "Напитки", "Маргарита", "Пепперони").forEach { assertTrue(it, rule.isShown(it)) }
        // This category's title must not appear on the menu.
        assertFalse("a cart-only category", rule.isShown("Добавить к заказу"))

        rule.clickText("Острое")
        // Filtering is not immediate, so the test waits for Маргарита to disappear.
        rule.waitUntil(10_000) { !rule.isShown("Маргарита") }
        rule.waitForText("Пепперони")

        // Back from a product's details the menu refreshes the favourites and keeps the filter.
        rule.clickText("Пепперони")
        rule.waitForText("Добавить в корзину")
        // Goes back through the dispatcher, as the system back button does.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForText("Пепперони")
        rule.waitForIdle()
        // The filter still applies after returning from details.
        assertFalse(rule.isShown("Маргарита"))

        rule.clickText("Без мяса")
        rule.waitForText("Маргарита")
        rule.waitUntil(10_000) { !rule.isShown("Пепперони") }
    }

    @Test
    fun singleVariantProductGoesToTheCartFromTheMenu() {
        openMenu()
        rule.clickText("Закуски и десерты")
        rule.clickText("150 ₽") // «Картофель фри», one variant: added without opening details
        rule.waitForText("Добавлено")
        // The "added" button slides back after a second, and the price button takes taps again a
        // second (wall clock) after the last one: a tap then adds one more.
        rule.waitUntil(10_000) { !rule.isShown("Добавлено") }
        // The one-second wall-clock pause described above; idling the test's clock does not
        // shorten it.
        Thread.sleep(1_000)
        rule.clickText("150 ₽")
        rule.clickDescription("cart button")
        rule.waitForText("Оформить заказ")
        rule.waitForText("Картофель фри")
        // 2 × 150 = 300, which shows that both taps landed.
        rule.waitForText("300 ₽")
    }

    @Test
    fun favouriteToggleWithoutSignIn_asksToSignIn() {
        openMenu()
        rule.clickDescription("like button")
        // Signed out, the like asks the user to sign in instead of storing anything.
        rule.waitForText("Вы не авторизованы")
    }

    @Test
    fun favouriteToggle_isStoredOnTheServer_signedIn() {
        openMenu()
        rule.clickDescription("like button") // the first product, «Маргарита»
        // The server is polled because the like reaches it asynchronously.
        rule.waitUntil(10_000) { favouriteIds().contains(1L) }
    }

    @Test
    fun productDetails_optionAndExtraChangeThePrice_addPutsThatInTheCart() {
        openMenu()
        rule.clickText("Маргарита")
        rule.waitForText("450 ₽")

        // Picks the vertically scrolling container of the details screen, told apart from
        // horizontal lists that can also scroll to nodes.
        val details = rule.onNode(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
        details.performScrollToNode(hasText("30 см"))
        rule.clickText("30 см")
        rule.waitForText("590 ₽")

        details.performScrollToNode(hasText("Моцарелла"))
        // Several "+" buttons may match under an ancestor that holds Моцарелла, so the first match
        // is tapped.
        rule.onAllNodes(hasText("+") and hasAnyAncestor(hasAnyChild(hasText("Моцарелла"))), useUnmergedTree = true)
            .onFirst().performClick()
        rule.waitForText("669 ₽") // 590 + 79

        rule.clickText("Добавить в корзину") // and back to the menu
        // The details screen closes after adding.
        rule.waitUntil(10_000) { !rule.isShown("Добавить в корзину") }
        rule.clickDescription("cart button")
        rule.waitForText("Оформить заказ")
        rule.waitForText("Маргарита")
        rule.waitForText("30 см")
        // The cart line shows the chosen size and the extra with its count.
        rule.waitForText("Моцарелла (1 шт.)", substring = true)
    }

    /** The favourites the stand-in keeps for the signed-in user. */
    private fun favouriteIds(): List<Long> {
        // The token that BackendRule stored for the signed-in user.
        val token = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext<Context>())
            .getString("TOKEN", null)
        val request = Request.Builder().url(server.current.backend.baseUrl + "api/v4/client/favorites")
            .header("Authorization", "Bearer $token").build()
        val body = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        // The body is a JSON array of objects, and only their ids are kept.
        return Json.parseToJsonElement(body).jsonArray.map { it.jsonObject["id"]!!.jsonPrimitive.long }
    }

    private companion object {
        /**
         * Signed in only for tests whose names end in "signedIn".
         */
        const val PHONE = "+79210000001"
    }
}
