package ru.valdazo.ticktime

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ru.valdazo.ticktime.presentation.screen.main.AppActivity

/** Scrolls whichever list holds [matcher] to it. */
private fun AppRule.scrollTo(matcher: SemanticsMatcher) {
    // Every node that can scroll to a child is a candidate list. A list that lacks the matcher
    // throws, and runCatching turns that into a failed attempt, so the next list is tried. If no
    // list holds the node, nothing scrolls and the later action on the node reports the failure.
    val lists = onAllNodes(hasScrollToNodeAction())
    for (i in 0 until lists.fetchSemanticsNodes().size) {
        if (runCatching { lists[i].performScrollToNode(matcher) }.isSuccess) break
    }
    waitForIdle()
}

/** On the menu: taps the price button of a single-variant product. */
private fun AppRule.addFromMenu(name: String, price: String) {
    dismissNotificationsOffer()
    // Several products can share a price, so the price text must sit under an ancestor that also
    // has the product's name as a child, which places it inside that product's card.
    val button = hasText(price) and hasAnyAncestor(hasAnyChild(hasText(name)))
    scrollTo(button)
    // The price text is matched in the unmerged tree, below the button's merged semantics.
    onNode(button, useUnmergedTree = true).performClick()
    waitForIdle()
}

private fun AppRule.openCart() {
    clickDescription("cart button")
    // "Итого" appears only once the cart has rendered its total, so later lookups do not race the
    // screen change.
    waitForText("Итого")
}

/** Taps "+" of the only cart line from 1 up to [quantity], each tap once the last has landed. */
private fun AppRule.raiseQuantityTo(quantity: Int) = (2..quantity).forEach {
    // For quantity 5 the range 2..5 gives four taps, each followed by a wait for "2", "3", "4" and
    // then "5". A quantity of 1 or less gives no taps.
    clickText("+")
    waitForText("$it")
}

/** Types [code] into the promo-code field and taps its icon. */
private fun AppRule.applyPromoCode(code: String) {
    scrollTo(hasSetTextAction())
    onNode(hasSetTextAction()).performTextReplacement(code)
    // The clickable node inside the text field, its icon, submits the code.
    onNode(hasClickAction() and hasAnyAncestor(hasSetTextAction()), useUnmergedTree = true).performClick()
    waitForIdle()
}

/**
 * Prints the tree from failed(); runCatching keeps an error while printing from hiding the test's
 * own failure.
 */
private fun AppRule.dumpOnFailure() = object : TestWatcher() {
    override fun failed(e: Throwable?, description: Description?) {
        runCatching { println("CART TREE ${description?.methodName}\n" + onRoot(useUnmergedTree = true).printToString()) }
    }
}

/** The cart: what was added, totals, quantity and removal, promo codes, availability, ordering. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class CartTest {
    /**
     * Order 0 makes this the outermost rule, so the backend and its api_url are in place before
     * the activity starts.
     */
    @get:Rule(order = 0) val server = BackendRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<AppActivity>()
    /**
     * As the innermost rule, its failed() runs while the activity is still up and its tree can be
     * read.
     */
    @get:Rule(order = 2) val dump = rule.dumpOnFailure()

    @Test
    fun cartShowsWhatWasAddedAndItsTotal() {
        rule.addFromMenu("Картофель фри", "150 ₽")
        rule.addFromMenu("Чизкейк", "210 ₽")
        rule.openCart()
        rule.waitForText("Картофель фри")
        rule.waitForText("Чизкейк")
        rule.waitForText("2 товара")
        // 150 + 210 = 360 for the two products.
        rule.waitForText("360 ₽")
    }

    @Test
    fun quantityChangeAndRemoval() {
        rule.addFromMenu("Картофель фри", "150 ₽")
        rule.openCart()
        rule.raiseQuantityTo(2)
        // 2 × 150 = 300.
        rule.waitForText("300 ₽")
        rule.waitForText("2 товара")
        rule.onNode(hasContentDescription("remove product"), useUnmergedTree = true).performClick()
        rule.waitForText("Корзина пуста")
        // The empty cart's button leads back to the menu, recognised by its first product.
        rule.clickText("Открыть меню")
        rule.waitForText("Маргарита")
    }

    @Test
    fun recommendationWithOneVariantIsAddedInOneTap() {
        rule.dismissNotificationsOffer()
        rule.openCart()
        rule.waitForText("Корзина пуста")
        // On the empty cart the 210 ₽ button belongs to the cheesecake recommendation, which is
        // added in one tap.
        rule.clickText("210 ₽")
        rule.waitForText("1 товар")
        // Matching the name next to a remove button tells the cart line apart from the
        // recommendation card with the same name.
        rule.waitFor(hasText("Чизкейк") and hasAnyAncestor(hasAnyChild(hasContentDescription("remove product"))))
    }

    @Test
    fun goingOnToOrderingWithoutSignInAsksForIt() {
        rule.addFromMenu("Картофель фри", "150 ₽")
        rule.openCart()
        rule.onNode(hasText("Оформить заказ") and hasClickAction()).assertIsEnabled().performClick()
        rule.waitForText("Номер телефона")
    }

    @Test
    fun productTheChosenShopCannotMakeIsMarkedUnavailable() {
        rule.dismissNotificationsOffer()
        chooseShop("ТикТайм, проспект Ленина, 20")
        rule.addFromMenu("Кальцоне", "480 ₽")
        rule.openCart()
        rule.waitForText("Кальцоне")
        // At the first shop the calzone is available, so the mark must stay absent.
        rule.waitUntil(10_000) { !rule.isShown("Товар недоступен") }
        rule.onNode(hasContentDescription("back button"), useUnmergedTree = true).performClick()
        chooseShop("ТикТайм, улица Древлянка, 14")
        rule.openCart()
        // After switching to the second shop, the same line is marked unavailable and ordering is
        // disabled.
        rule.waitForText("Товар недоступен")
        rule.onNode(hasText("Оформить заказ") and hasClickAction()).assertIsNotEnabled()
    }

    /** Through the top bar's receiving-details label: pickup at the named shop. */
    private fun chooseShop(shop: String) {
        rule.onNode(hasContentDescription("receiving method icon"), useUnmergedTree = true).performClick()
        rule.waitForText("Способ получения")
        // Which prompt appears depends on the receiving method currently chosen.
        rule.waitFor(hasText("Выберите адрес доставки") or hasText("Выберите пиццерию для самовывоза"))
        // The first visit offers notifications in a sheet over the screen.
        rule.waitForIdle()
        // assertIsDisplayed throws when the sheet is absent, so the click runs only when the sheet
        // shows.
        if (runCatching { rule.onNode(hasText("Не сейчас")).assertIsDisplayed() }.isSuccess) rule.clickText("Не сейчас")
        rule.clickText("Самовывоз")
        rule.clickText(shop)
        rule.clickText("Выбрать")
    }
}

/** Promo codes need sign-in. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class CartPromoCodeTest {
    /**
     * BackendRule signs this phone in before the activity starts.
     */
    @get:Rule(order = 0) val server = BackendRule("+79210000001")
    @get:Rule(order = 1) val rule = createAndroidComposeRule<AppActivity>()
    @get:Rule(order = 2) val dump = rule.dumpOnFailure()

    /** Five cheesecakes: 1050 ₽, enough for both seed codes. */
    private fun cartOf1050() {
        rule.addFromMenu("Чизкейк", "210 ₽")
        rule.openCart()
        // 5 × 210 = 1050.
        rule.raiseQuantityTo(5)
        rule.waitForText("1050 ₽")
    }

    @Test
    fun unknownCodeShowsTheServersErrorAndSeedCodeGivesItsDiscount() {
        cartOf1050()
        rule.applyPromoCode("NOSUCH")
        // With substring = true, the message is also matched inside a longer text.
        rule.waitForText("Промокод не найден", substring = true)
        // Dismisses the error dialog so the field can be reached again.
        rule.clickText("ОК")
        rule.applyPromoCode("TICK200")
        rule.waitForText("Промокод применён")
        rule.waitForText("Скидка 200 ₽")
        // 1050 − 200 = 850.
        rule.waitForText("850 ₽")
    }

    @Test
    fun loweringTheSumBelowTheCodesMinimumOffersToDropTheCode() {
        cartOf1050()
        rule.applyPromoCode("TICK200")
        rule.waitForText("Промокод применён")
        // One cheesecake fewer gives 4 × 210 = 840, which is below the code's minimum.
        rule.clickText("−")
        rule.waitForText("Сумма заказа меньше минимальной для промокода")
        rule.clickText("Удалить")
        // With the code removed, the total is the plain 840 with no discount.
        rule.waitForText("840 ₽")
        rule.waitUntil(10_000) { !rule.isShown("Промокод применён") }
    }

    @Test
    fun codeWithPresentsOpensTheConstructor() {
        cartOf1050()
        rule.applyPromoCode("PODAROK")
        rule.waitForText("Картофель фри или морс в подарок")
        // "0 из 1" means none of the one allowed present has been chosen yet.
        rule.waitForText("0 из 1")
    }
}
