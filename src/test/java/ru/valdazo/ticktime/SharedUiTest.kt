/*
 * Groups two JUnit classes under the Enclosed runner. InTheApp drives the full AppActivity against
 * a BackendRule backend. Composed places single shared composables into a bare ComponentActivity
 * and checks their callbacks directly. In Composed, the first rule registers ComponentActivity
 * with Robolectric's package manager before the compose rule launches it; without that order the
 * launch finds no such activity.
 */
package ru.valdazo.ticktime

import android.Manifest
import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.experimental.runners.Enclosed
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.valdazo.ticktime.data.entity.local.TimeData
import ru.valdazo.ticktime.extension.dateWMonth
import ru.valdazo.ticktime.presentation.screen.main.AppActivity
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.DateTimePickerBottomSheet
import ru.valdazo.ticktime.presentation.views.QuantityPicker
import ru.valdazo.ticktime.presentation.views.topbar.dialogs.TwoButtonsDialog

/** Shared UI: top bar, quantity picker, two-button dialog, date-time picker and notifications sheets. */
@RunWith(Enclosed::class)
class SharedUiTest {

    /** Through the running app, as a user. */
    @RunWith(AndroidJUnit4::class)
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    class InTheApp {
        @get:Rule(order = 0) val server = BackendRule()
        @get:Rule(order = 1) val rule = createAndroidComposeRule<AppActivity>()

        /** Product details' quantity picker sets 2, the cart gets them, the top bar shows and opens it. */
        @Test
        fun topBarShowsCartCountAndTotalAndOpensCart() {
            rule.waitForText("Маргарита")
            rule.dismissNotificationsOffer()
            // Opens the product by its price label. One "+" raises the quantity from 1 to 2, so
            // the price becomes 2 × 450 = 900 ₽.
            rule.clickText("от 450 ₽")
            rule.clickText("+")
            rule.waitForText("900 ₽")
            rule.clickText("Добавить в корзину") // back to the menu
            // The menu's top bar: count badge and total of what the cart in Room now holds.
            rule.waitForText("900 ₽")
            // The count badge must show the 2 pieces added.
            rule.waitForText("2")
            rule.clickDescription("cart button")
            rule.waitForText("Корзина")
            // The cart header counts pieces, 2 here.
            rule.waitForText("2 товара")
            rule.waitForText("Маргарита")
        }

        @Test
        fun notificationsSheetDiscardClosesWithoutAsking() {
            rule.waitForText("Включить уведомления?")
            rule.clickText("Не сейчас")
            rule.waitUntil(10_000) { !rule.isShown("Включить уведомления?") }
            // Robolectric records the last permission request; null means "Не сейчас" asked for
            // nothing.
            assertNull(shadowOf(rule.activity).lastRequestedPermission)
        }

        @Test
        fun notificationsSheetGrantAsksForThePermission() {
            rule.waitForText("Включить уведомления?")
            rule.clickText("Разрешить")
            rule.waitUntil(10_000) { !rule.isShown("Включить уведомления?") }
            val request = shadowOf(rule.activity).lastRequestedPermission
            // POST_NOTIFICATIONS must be the only permission requested.
            assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request?.requestedPermissions?.toList())
        }
    }

    /** Shared views composed on their own, each with a few values. */
    @RunWith(AndroidJUnit4::class)
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    class Composed {
        /** createComposeRule starts a plain ComponentActivity, which the app's manifest does not declare. */
        @get:Rule(order = 0) val testActivity = object : ExternalResource() {
            // Runs before each test, ahead of the compose rule at order 1.
            override fun before() {
                val context = ApplicationProvider.getApplicationContext<Context>()
                // addActivityIfNotPresent leaves an existing entry alone, so running it before
                // every test does no harm.
                shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
            }
        }
        @get:Rule(order = 1) val rule = createAndroidComposeRule<ComponentActivity>()

        @Test
        fun quantityPickerStaysWithinItsBounds() {
            val reported = mutableListOf<Int>()
            rule.setContent {
                // The test holds the quantity and feeds it back to the picker, recording each
                // value the picker reports.
                var quantity by remember { mutableIntStateOf(1) }
                QuantityPicker(quantity, { quantity = it; reported += it }, minQuantity = 0, maxQuantity = 2)
            }
            // Starting at 1 with a maximum of 2, three "+" clicks report only 2; the other two
            // clicks hit the bound.
            repeat(3) { rule.clickText("+") }
            rule.waitForText("2")
            // Three "−" clicks from 2 report 1 and then 0, the minimum; the third reports nothing.
            // So reported becomes [2, 1, 0].
            repeat(3) { rule.clickText("−") }
            rule.waitForText("0")
            // A report past either bound, or a repeated value, would change this list.
            assertEquals(listOf(2, 1, 0), reported)
        }

        @Test
        fun twoButtonsDialogConfirmAndReject() {
            // The counters show that each button calls only its own callback, and once per click.
            var confirmed = 0
            var rejected = 0
            rule.setContent {
                TwoButtonsDialog(
                    confirmButtonText = "Да",
                    onConfirm = { confirmed++ },
                    onReject = { rejected++ },
                    title = "Вы уверены?",
                    rejectButtonText = "Нет",
                )
            }
            rule.clickText("Нет")
            // After "Нет" only the reject counter may have moved.
            assertEquals(0 to 1, confirmed to rejected)
            rule.clickText("Да")
            assertEquals(1 to 1, confirmed to rejected)
        }

        @Test
        fun dateTimePickerReturnsTheTappedDateAndTime() {
            // Three consecutive days from a fixed date, so the labels do not depend on today.
            val dates = (0L..2L).map { LocalDate.of(2025, 3, 20).plusDays(it) }
            // Each date offers hours 10 and 11 with the same three minutes.
            val times = listOf(TimeData("10", listOf("05", "20", "35")), TimeData("11", listOf("05", "20", "35")))
            var chosen: Pair<LocalDate, TimeData.ChosenTimeData>? = null
            var discarded = false
            rule.setContent {
                DateTimePickerBottomSheet(
                    availableDatesWTime = dates.associateWith { times },
                    currentDate = null,
                    currentTimeData = null,
                    onChooseDateTime = { date, time -> chosen = date to time },
                    onDiscard = { discarded = true },
                )
            }
            // Tapping another date replaces the first choice; the result must hold the last date
            // tapped.
            rule.clickText(dates[1].dateWMonth())
            rule.clickText(dates[2].dateWMonth())
            rule.clickText("11")
            rule.clickText("20")
            rule.clickText("Готово")
            // The chosen hour and minute come back as ChosenTimeData("11", "20").
            assertEquals(dates[2] to TimeData.ChosenTimeData("11", "20"), chosen)
            // onDiscard must also have been called after "Готово", not only on cancel.
            assertTrue(discarded)
        }
    }
}
