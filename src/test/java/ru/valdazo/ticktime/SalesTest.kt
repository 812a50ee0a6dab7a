/*
 * Walks the sales tab and the sale constructors through AppActivity against a BackendRule backend.
 * It checks the prices, place counters and cart lines the screens show. openSales, pickIntoSet,
 * pressBack and openCart are shared steps; the tests call pickIntoSet once for each item they put
 * into a set, one after another.
 */
package ru.valdazo.ticktime

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.valdazo.ticktime.presentation.screen.main.AppActivity
import ru.valdazo.ticktime.presentation.views.topbar.TopBarViewModel

/** Sales: the list, the set constructor, the promo-code gift constructor, the sale product. */
@RunWith(AndroidJUnit4::class)
class SalesTest {
    @get:Rule(order = 0) val server = BackendRule("+79210000001")
    @get:Rule(order = 1) val rule = createAndroidComposeRule<AppActivity>()

    private fun openSales() {
        // Waits for the menu to load before closing the notifications offer.
        rule.waitForText("Пицца")
        rule.dismissNotificationsOffer()
        rule.clickText("Акции")
        rule.waitForText("Две пиццы за 999 ₽")
    }

    /** In a constructor: "Выбрать" on the first open category, the product, [plusClicks] × "+", "Добавить в акцию". */
    private fun pickIntoSet(product: String, plusClicks: Int = 0) {
        rule.waitForText("Выбрать")
        // "Выбрать" may lie off screen: performScrollTo brings it into view so the click lands,
        // and onFirst takes the first open place in tree order.
        rule.onAllNodes(hasText("Выбрать"), useUnmergedTree = true).onFirst().performScrollTo().performClick()
        rule.clickText(product)
        rule.waitForText("Добавить в акцию")
        repeat(plusClicks) {
            // onLast picks the last "+" in the unmerged tree, taken as the product's own quantity
            // button.
            rule.onAllNodes(hasText("+"), useUnmergedTree = true).onLast().performClick()
            // Lets each click settle, so the next one acts on the updated count.
            rule.waitForIdle()
        }
        rule.clickText("Добавить в акцию")
    }

    private fun pressBack() {
        // Goes back through the activity's dispatcher, as the system back key does.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }

    private fun openCart() {
        rule.clickDescription("cart button")
    }

    @Test
    fun salesListShowsTheSeedPromotions() {
        openSales()
        rule.waitForText("Комбо с напитком")
    }

    @Test
    fun constructorPutsOneSetWithItsPriceInTheCart() {
        openSales()
        // Scrolls the sales list to its second item so that its "Подробнее" is composed; onLast
        // then opens that one.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(1)
        rule.onAllNodes(hasText("Подробнее"), useUnmergedTree = true).onLast().performClick()
        rule.waitForText("Пицца 25 см и напиток со скидкой 100 ₽")
        rule.clickText("Собрать набор")
        rule.waitForText("Напиток")
        pickIntoSet("Маргарита")
        pickIntoSet("Кола")
        rule.waitForText("460 ₽") // 450 + 110 − 100
        rule.clickText("ДОБАВИТЬ В КОРЗИНУ")
        rule.waitForText("Собрать набор") // back on the sale's description
        pressBack()
        openCart()
        rule.waitForText("Акция Комбо с напитком")
        // Exactly one cart line must exist for the sale: the set goes in as one item, not one line
        // per product.
        assertEquals(1, rule.onAllNodes(hasText("Акция Комбо с напитком"), useUnmergedTree = true).fetchSemanticsNodes().size)
        rule.waitForText("460 ₽")
    }

    @Test
    fun saleProductQuantityStopsAtTheFreePlaces() {
        openSales()
        rule.clickText("Выбрать") // «Две пиццы за 999 ₽»: two places
        rule.waitForText("0 из 2")
        pickIntoSet("Маргарита")
        rule.waitForText("1 из 2")
        // Two "+" clicks ask for more than the one place left; the counter must still stop at 2 of
        // 2.
        pickIntoSet("Пепперони", plusClicks = 2)
        rule.waitForText("2 из 2")
        rule.waitForText("999 ₽")
    }

    @Test
    fun giftConstructorSavesThePromoCodeWithItsGift() {
        rule.waitForText("Пицца")
        rule.dismissNotificationsOffer()
        rule.clickText("Маргарита")
        rule.waitForText("Добавить в корзину")
        rule.onAllNodes(hasText("+"), useUnmergedTree = true).onLast().performClick() // 2 × 450 ≥ 700
        rule.clickText("Добавить в корзину") // the product screen goes back to the menu
        // Waits until the top bar counts 2 products, so the cart is written before it is opened.
        rule.waitForCondition { ViewModelProvider(rule.activity)[TopBarViewModel::class.java].state.value.productsQuantity == 2 }
        openCart()
        rule.waitForText("Оформить заказ")
        // Scrolls the cart until the promo-code text field is shown.
        rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasSetTextAction())
        rule.onNode(hasSetTextAction()).performTextInput("PODAROK")
        // The apply button is a clickable node inside the text field, hence the ancestor match on
        // the unmerged tree.
        rule.onNode(hasClickAction() and hasAnyAncestor(hasSetTextAction()), useUnmergedTree = true).performClick()
        rule.waitForText("Подарок")
        pickIntoSet("Картофель фри")
        rule.waitForText("1 из 1")
        rule.clickText("ДОБАВИТЬ В КОРЗИНУ")
        rule.waitForText("Промокод PODAROK")
        // The gift must be listed under the promo code with its quantity.
        rule.waitForText("Картофель фри (1 шт.)", substring = true)
    }
}
