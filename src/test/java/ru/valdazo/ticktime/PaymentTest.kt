package ru.valdazo.ticktime

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.navigation.NavHostController
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.Duration
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.valdazo.ticktime.presentation.navigation.BaseNavItem
import ru.valdazo.ticktime.presentation.screen.main.AppActivity

/**
 * Online payment of a placed order, opened after ordering or from the order's card in the profile
 * ("Оплатить"). The WebView under Robolectric loads no pages: the test reads the URL the screen
 * gave it and calls the screen's WebView client as the WebView would when the bank's page loads a
 * resource.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class PaymentTest {
    private val phone = "+79210000001"
    @get:Rule(order = 0) val server = BackendRule(phone)
    @get:Rule(order = 1) val rule = createAndroidComposeRule<AppActivity>()

    /** Places an online order on the stand-in and opens its payment from the profile; returns its id. */
    private fun payFromProfile(): Long {
        val id = server.placeOrder(online = true)
        rule.dismissNotificationsOffer()
        rule.clickText("Профиль")
        rule.clickText("Заказ №$id")
        rule.clickText("Оплатить")
        rule.waitForCondition { webView() != null }
        return id
    }

    private fun webView(): WebView? {
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(rule.activity.window.decorView)
    }

    /** The payment status is checked 2 s after the trigger. */
    private fun passStatusCheckDelay() {
        rule.waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    @Test
    fun paidOrderLeadsFromTheSuccessPageToTheSuccessScreen() {
        val id = payFromProfile()
        val web = webView()!!
        rule.waitForCondition { shadowOf(web).lastLoadedUrl != null }
        assertEquals(server.backend.baseUrl + "pay/$id", shadowOf(web).lastLoadedUrl)

        server.backend.markOrderPaid(id)
        rule.runOnUiThread { web.webViewClient.onLoadResource(web, server.backend.baseUrl + "account/payment-success?orderId=$id") }
        rule.waitForText("Идёт оплата")
        passStatusCheckDelay()
        rule.waitForText("Заказ оплачен")
        rule.waitForText("Заказ №$id")
    }

    @Test
    fun placedOnlineOrderOpensTheStandInsPageAndLeavingUnpaidEndsOnThePaymentError() {
        // Ordering once through the app: fries, pickup, paid by card online.
        rule.startOrderingWithFries()
        rule.clickText("Самовывоз")
        rule.clickText("ТикТайм, улица Древлянка, 14")
        rule.clickText("Продолжить с самовывозом")
        rule.clickText("Картой онлайн")
        rule.clickText("К оплате")
        rule.clickText("Заказать за", substring = true)

        // The payment is registered on the stand-in and its page given to the WebView.
        rule.waitForCondition { webView()?.let { shadowOf(it).lastLoadedUrl } != null }
        val id = server.backend.orders(phone).single()["id"]!!.jsonPrimitive.long
        assertEquals(server.backend.baseUrl + "pay/$id", shadowOf(webView()!!).lastLoadedUrl)

        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForText("Прервать оплату заказа?")
        rule.clickText("Да")
        passStatusCheckDelay()
        rule.waitForText("Ошибка оплаты")
        rule.waitForText("Заказ №$id")
    }

    @Test
    fun statusCheckErrorShowsTheFailureWithTheOrderPhone() {
        rule.dismissNotificationsOffer()
        // The stand-in's billing answers only "registered" or "success"; the failure screen follows
        // a status check the server refuses: here, the payment of an order it doesn't know (404).
        // No screen offers such an order, so the test opens the payment route in the app's own
        // navigation (AppActivity keeps its NavHostController private).
        val nav = AppActivity::class.java.getDeclaredField("navHostController")
            .apply { isAccessible = true }.get(rule.activity) as NavHostController
        rule.runOnUiThread {
            nav.navigate(
                BaseNavItem.MakingOrderNavItem.SberPayment.routeWithArguments(
                    mapOf("paymentTypeAddressId" to "999999", "checkPaymentStatus" to "true")
                )
            )
        }
        rule.waitForText("Оплата не прошла")
        rule.waitForText("Заказ №999999")
        // The contacts' order phone +7 (8142) 00-00-01, as the app formats it.
        rule.waitForText("Позвоните нам: 00-00-01")
        rule.clickText("Позвонить")
        val dial = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:+7 (8142) 00-00-01", dial.action to dial.data?.let { Uri.decode(it.toString()) })
    }
}
