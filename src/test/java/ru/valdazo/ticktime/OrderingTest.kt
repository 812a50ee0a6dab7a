/*
 * Places orders through the full UI of AppActivity, then reads back the orders the BackendRule
 * backend stored for [phone] and compares their JSON fields with what was chosen on screen. Each
 * test starts with startOrderingWithFries. pickupInCash and placeOrder then walk the
 * receiving-method, payment and confirmation screens in that order. The Config qualifier fixes the
 * screen size, so the layout is the same on each run. Tests that check an order read it with
 * single(), so each of them must create exactly one order for the phone.
 */
package ru.valdazo.ticktime

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.LocalDate
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.valdazo.ticktime.extension.dateWMonth
import ru.valdazo.ticktime.extension.dateWMonthWYear
import ru.valdazo.ticktime.presentation.screen.main.AppActivity

/** Ordering: receiving method and shop, payment type and time, order result, against the stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class OrderingTest {
    /**
     * The same phone is passed to BackendRule and used for every orders lookup, so the two must
     * match.
     */
    private val phone = "+79210000001"
    /**
     * Order 0, so the backend and its user exist before the activity starts at order 1.
     */
    @get:Rule(order = 0) val server = BackendRule(phone)
    @get:Rule(order = 1) val rule = createAndroidComposeRule<AppActivity>()

    /**
     * Must match the shop's label on the pickup list exactly, because both clickText and the
     * deliveryAddress assertion use it.
     */
    private val shop = "ТикТайм, улица Древлянка, 14"


    /** From select address: pickup from [shop], paid in cash, on to the order result. */
    private fun pickupInCash(scheduled: Boolean = false): String? {
        rule.clickText("Самовывоз")
        rule.clickText(shop)
        rule.clickText("Продолжить с самовывозом")
        rule.clickText("Наличными")
        // Stays null unless scheduled is true, so the default path returns null.
        var time: String? = null
        if (scheduled) {
            rule.clickText("Выбрать время")
            // Reads the field's EditableText from semantics, i.e. the date and time the screen
            // picked, for comparison with the server's waitingTime; getOrNull yields null if the
            // node has no editable text.
            time = rule.onAllNodes(hasText("Дата и время самовывоза", substring = true)).onFirst()
                .fetchSemanticsNode().config.getOrNull(SemanticsProperties.EditableText)?.text
        }
        rule.clickText("К оплате")
        rule.waitForText("Состав заказа")
        return time
    }

    private fun placeOrder() {
        // Substring match, because the button's text goes on with the order total.
        rule.clickText("Заказать за", substring = true)
        rule.waitForText("Заказ оформлен")
    }

    @Test
    fun pickupInCashCreatesTheOrderWithTheCartAndClearsTheCart() {
        rule.startOrderingWithFries()
        pickupInCash()
        placeOrder()

        // single() fails the test unless exactly one order was stored for the phone.
        val order = server.backend.orders(phone).single()
        rule.waitForText("Заказ №${order["id"]!!.jsonPrimitive.long}")
        // The pickup chosen in pickupInCash must arrive as receivingMethod 0.
        assertEquals(0, order["receivingMethod"]!!.jsonPrimitive.int)
        assertEquals(shop, order["deliveryAddress"]!!.jsonPrimitive.content)
        assertEquals("Наличными", order["paymentTypeDescription"]!!.jsonPrimitive.content)
        // With no scheduled time the order must be marked "Как можно скорее".
        assertEquals("Как можно скорее", order["deliveryType"]!!.jsonPrimitive.content)
        val line = order["products"]!!.jsonArray.single().jsonObject
        assertEquals(501L, line["productId"]!!.jsonPrimitive.long)
        assertEquals(1, line["quantity"]!!.jsonPrimitive.int)

        // After ordering, the cart opened from the menu must be empty.
        rule.clickText("В меню")
        rule.clickDescription("cart button")
        rule.waitForText("Корзина пуста")
    }

    @Test
    fun aScheduledTimeIsSentAsTheReadyTime() {
        rule.startOrderingWithFries()
        // With scheduled = true a time must come back; null here means the field had no editable
        // text.
        val shown = pickupInCash(scheduled = true)!!
        placeOrder()

        // The field shows "<day> <month> <year> HH:mm"; the stand-in keeps "dd.MM.yyyy HH:mm".
        val order = server.backend.orders(phone).single()
        assertEquals("Ко времени", order["deliveryType"]!!.jsonPrimitive.content)
        val waiting = order["waitingTime"]!!.jsonPrimitive.content
        // Both texts end in "HH:mm", so their last 5 characters compare the time: "<day> <month>
        // <year> 14:30" and "dd.MM.yyyy 14:30" both give "14:30".
        assertEquals(shown.takeLast(5), waiting.takeLast(5))
        // The day is the text before the first space on screen and before the first dot on the
        // server, so "7" and "07" both parse to 7. Month and year are not compared.
        assertEquals(shown.substringBefore(' ').toInt(), waiting.substringBefore('.').toInt())
    }

    /** The date wheel draws its highlighted date in bold. */
    private fun isBold(label: String): Boolean {
        // The GetTextLayoutResult action fills this list with the text's layout; single() expects
        // exactly one entry.
        val layouts = mutableListOf<TextLayoutResult>()
        // The unmerged tree reaches the Text node itself, which carries the layout action. The
        // action's Boolean result is not used.
        rule.onNode(hasText(label), useUnmergedTree = true).fetchSemanticsNode()
            .config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        // Reads the weight from the layout input style, which is the style the text was actually
        // drawn with.
        return layouts.single().layoutInput.style.fontWeight == FontWeight.Bold
    }

    @Test
    fun theTimeSheetReopensOnTheChosenDateAndCancellingItKeepsBackOnTheScreen() {
        rule.startOrderingWithFries()
        rule.clickText("Самовывоз")
        rule.clickText(shop)
        rule.clickText("Продолжить с самовывозом")
        rule.clickText("Картой при получении")
        rule.clickText("Выбрать время")
        val field = hasText("Дата и время самовывоза", substring = true)
        rule.waitFor(field)
        // config[...] throws if the field has no editable text, unlike getOrNull in pickupInCash.
        val shown = rule.onAllNodes(field).onFirst().fetchSemanticsNode().config[SemanticsProperties.EditableText].text
        // Steps forward a day at a time from today until a date's dateWMonthWYear text plus a
        // space begins the field; this finds the preselected date. The space separates the date
        // from the time.
        val first = generateSequence(LocalDate.now()) { it.plusDays(1) }.first { shown.startsWith(it.dateWMonthWYear() + " ") }
        // The test relies on the following day also being on the wheel.
        val second = first.plusDays(1)

        // The second date is picked on the wheel and confirmed; the sheet opens again on it.
        rule.clickText("Дата и время самовывоза", substring = true)
        rule.clickText(second.dateWMonth())
        rule.clickText("Готово")
        // After "Готово" the field must show the second date.
        rule.waitForText(second.dateWMonthWYear(), substring = true)
        rule.clickText("Дата и время самовывоза", substring = true)
        rule.waitForText(second.dateWMonth())
        // Reopened, the wheel must highlight the second date and not the first.
        assertTrue(isBold(second.dateWMonth()))
        assertFalse(isBold(first.dateWMonth()))

        // Cancelled, the sheet leaves back to the screen: the payment type goes back with it.
        rule.clickText("Отмена")
        // A system back through the activity's dispatcher leaves the payment step, so the pickup
        // step is passed again before ordering.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.clickText("Продолжить с самовывозом")
        rule.clickText("К оплате")
        rule.waitForText("Состав заказа")
        placeOrder()
        // The "Картой при получении" choice made before going back must still be the order's
        // payment type.
        assertEquals("Картой при получении", server.backend.orders(phone).single()["paymentTypeDescription"]!!.jsonPrimitive.content)
    }

    @Test
    fun ticketsAboveTheAllowedAmountAreRefused() {
        rule.startOrderingWithFries()
        pickupInCash()
        // A new user has 100 tickets; for a 150 ₽ cash order all 100 may be spent, not more.
        rule.waitForText("Доступно билетов: 100 из 100")
        // Finds the ticket field by its initial "0" and types 500 into it; the screen must cap the
        // value.
        rule.onNode(hasSetTextAction() and hasText("0")).performTextInput("500")
        // The field must end at 100, the allowed maximum, not at the typed amount.
        rule.waitFor(hasText("100") and hasSetTextAction())
        placeOrder()

        val order = server.backend.orders(phone).single()
        // The server must receive the capped 100.
        assertEquals(100, order["spentTickets"]!!.jsonPrimitive.int)
    }

    @Test
    fun deliveryNeedsAnAddress() {
        rule.startOrderingWithFries()
        // A new user has no saved address: delivery can't go on until one is added.
        rule.clickText("Самовывоз")
        rule.clickText("Доставка")
        rule.waitForText("Добавить адрес")
        rule.onNode(hasText("Продолжить с доставкой")).assertIsNotEnabled()
        // Nothing may be ordered while delivery is blocked.
        assertTrue(server.backend.orders(phone).isEmpty())

        // The top bar's receiving-method label: "Выбрать" with Доставка and no address is refused.
        repeat(2) { rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() } }
        rule.clickDescription("receiving method icon")
        rule.clickText("Доставка")
        rule.clickText("Выбрать")
        // Robolectric's ShadowToast keeps the latest toast's text, which must be the address
        // prompt.
        assertEquals("Укажите адрес", ShadowToast.getTextOfLatestToast())
        // The receiving-method dialog stays open after the refusal.
        rule.waitForText("Способ получения")
    }
}
