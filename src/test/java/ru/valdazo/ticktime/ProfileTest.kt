/*
 * Exercises the profile tab through AppActivity against a BackendRule backend seeded with [phone].
 * It checks both the screens and the user and orders the backend stores. openProfile is the shared
 * entry: it closes the notifications offer, opens the tab and waits up to 15 s for the orders
 * header. Paths that sign out end on the phone field, and the deletion test also checks that the
 * session token in the default SharedPreferences is cleared.
 */
package ru.valdazo.ticktime

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.preference.PreferenceManager
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.valdazo.ticktime.presentation.screen.main.AppActivity
import ru.valdazo.ticktime.presentation.screen.profileflow.userinformation.UserInformationViewModel

/** The profile: sign-in by phone and SMS code, the user card, order history, edit, delete. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ProfileTest {
    private val phone = "+79210000001"
    @get:Rule(order = 0) val server = BackendRule(phone)
    @get:Rule(order = 1) val rule = createAndroidComposeRule<AppActivity>()

    /**
     * android.preference.PreferenceManager is deprecated, hence the suppression. As a getter,
     * prefs fetches the preferences again on each read.
     */
    @Suppress("DEPRECATION")
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext<Context>())

    private fun openProfile() {
        rule.dismissNotificationsOffer()
        rule.clickText("Профиль")
        // The longer timeout allows for the profile's loading.
        rule.waitForText("Мои заказы", timeoutMs = 15_000)
    }

    @Test
    fun logOutThenSignInByPhoneAgreementAndSmsCode() {
        // Differs from [phone], so the backend sees a phone with no accepted agreement.
        val newPhone = "+79210000002"
        openProfile()
        rule.clickText("Выйти")
        rule.waitForText("Номер телефона")
        // Types ten digits, without the country prefix, into the first text field.
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("9210000002")
        rule.clickText("Далее")
        // A new phone has no accepted agreement: the dialog asks first.
        rule.clickText("Принять")
        rule.waitForText("Код из СМС")
        // The code is read only after the backend has generated it for the new phone.
        rule.waitForCondition { server.backend.lastSmsCode(newPhone) != null }
        val code = server.backend.lastSmsCode(newPhone)!!

        val field = rule.onAllNodes(hasSetTextAction()).onFirst()
        // Types a code that is sure to be wrong: 222222 if the real one is 111111, else 111111.
        field.performTextInput(if (code == "111111") "222222" else "111111")
        rule.waitForText("Неверный код")
        // Clears the wrong code first, because performTextInput inserts into whatever text is
        // already there.
        field.performTextClearance()
        field.performTextInput(code)

        rule.waitForText("Мои заказы", timeoutMs = 15_000)
        rule.waitForText("+7 (921) 000-00-02", substring = true)
        // The backend must now hold a user under the new phone.
        assertEquals(newPhone, server.backend.user(newPhone)!!["phoneNumber"]!!.jsonPrimitive.content)
    }

    @Test
    fun profileShowsUserAndOrderHistoryByPages() {
        // Creates 21 orders, one more than fits on a first page of 20.
        val ids = (1..21).map { server.placeOrder() }
        openProfile()
        rule.waitForText("+7 (921) 000-00-01", substring = true)
        rule.waitForText("Заказ №${ids.last()}")
        // The UserInformationViewModel scoped to the activity is read directly to watch the paging
        // state.
        val model = ViewModelProvider(rule.activity)[UserInformationViewModel::class.java]
        // The first page must hold 20 orders.
        rule.waitForCondition { model.state.value.orders.size == 20 }

        // Scrolling to the end asks for the second page, which holds the oldest order.
        val list = rule.onAllNodes(hasScrollToIndexAction()).onFirst()
        list.performScrollToNode(hasText("Удалить профиль"))
        // The second page adds the remaining order, after which hasMoreOrders turns false.
        rule.waitForCondition { model.state.value.orders.size == 21 && !model.state.value.hasMoreOrders }
        list.performScrollToNode(hasText("Заказ №${ids.first()}"))
        // Orders are listed newest first, so the ids must be in reverse creation order.
        assertEquals(ids.reversed(), model.state.value.orders.map { it.id })
    }

    @Test
    fun editedNameAndBirthdayReachTheServer() {
        openProfile()
        rule.clickText("Изменить")
        rule.waitForText("Имя")
        // performTextReplacement replaces the first field's whole text instead of inserting into
        // it.
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("Иван")
        rule.onAllNodes(hasText("Дата рождения") and hasClickAction()).onFirst().performClick()
        rule.waitForIdle()
        // The birthday row opens a platform DatePickerDialog, reached through Robolectric's
        // ShadowDialog.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months are zero-based, so 4 is May; hence the server's "1990-05-15" and the
        // screen's "15 мая".
        picker.updateDate(1990, 4, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        rule.waitForIdle()
        rule.clickText("Сохранить")
        // A birthday is set once: a dialog confirms it first.
        rule.waitForText("Сохранить дату рождения?")
        // There are two "Сохранить" buttons; the one under a dialog ancestor is the confirmation.
        rule.onAllNodes(hasText("Сохранить") and hasAnyAncestor(isDialog())).onFirst().performClick()

        rule.waitForCondition { server.backend.user(phone)!!["name"]?.jsonPrimitive?.content == "Иван" }
        // Only the date prefix of the stored birthday is compared.
        assertTrue(server.backend.user(phone)!!["birthDay"]!!.jsonPrimitive.content.startsWith("1990-05-15"))
        rule.waitForText("15 мая", substring = true)
    }

    @Test
    fun deletingTheAccountSignsOut() {
        openProfile()
        rule.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToNode(hasText("Удалить профиль"))
        rule.clickText("Удалить профиль")
        rule.clickText("Да, удалить")
        rule.clickText("Удалить")
        rule.waitForText("Номер телефона")
        // Both the server-side deletion and the signed-out screen must follow.
        rule.waitForCondition { server.backend.user(phone) == null }
        // The app's session is cleared too.
        rule.waitForCondition { prefs.getString("TOKEN", null) == null }
    }
}
