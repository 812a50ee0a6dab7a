/*
 * Drives the whole AppActivity under Robolectric against a BackendRule backend. It checks the tab
 * bar, the contacts list, the no-internet dialog, the update screen and the cart deep link. The
 * rules run in their order: the test name is read first so the backend rule can choose seed data
 * for each test, and the Compose activity rule starts last, once the backend is ready. Most tests
 * first close the notifications offer, so later clicks reach the screen under it.
 */
package ru.valdazo.ticktime

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import ru.valdazo.ticktime.presentation.navigation.BaseNavItem
import ru.valdazo.ticktime.presentation.screen.main.AppActivity
import ru.valdazo.ticktime.stub.backend.StandInBackend

/** The start: the tab bar, contacts, the no-internet dialog, force update, the cart deep link. */
@RunWith(AndroidJUnit4::class)
class NavigationTest {
    /**
     * Order 0, so the method name is already set when BackendRule's seedJson lambda runs.
     */
    @get:Rule(order = 0) val name = TestName()
    // This build has version code 47: a server that asks for 48 at least is too new for it.
    @get:Rule(order = 1) val server = BackendRule(seedJson = {
        if (name.methodName != "tooOldAppAsksForAnUpdate") null
        else StandInBackend::class.java.getResource("/seed.json")!!.readText()
            .replace("\"minAndroidVersion\": 40", "\"minAndroidVersion\": 48")
    })
    /**
     * Order 2: the activity launches only after the backend is seeded.
     */
    @get:Rule(order = 2) val rule = createAndroidComposeRule<AppActivity>()

    @Test
    fun tabBarOpensEachTabAndProfileAsksToSignIn() {
        rule.dismissNotificationsOffer()
        rule.clickText("Акции")
        rule.waitForText("Комбо с напитком", substring = true)
        rule.clickText("Контакты")
        rule.waitForText("Телефон для заказов")

        // Signed out, the profile hands over to sign-in, where the tab bar is hidden.
        rule.clickText("Профиль")
        rule.waitForText("Номер телефона")
        // Sign-in hides the tab bar, so the "Акции" label must leave the tree.
        rule.waitUntil(10_000) { !rule.isShown("Акции") }
        // useUnmergedTree finds the exit button's content description even inside a merged node;
        // onFirst takes the first match.
        rule.onAllNodes(hasContentDescription("exit button"), useUnmergedTree = true).onFirst().performClick()

        rule.clickText("Меню")
        rule.waitForText("Пицца")
        // Back on the menu, the contacts text must be gone, which shows the tab switch replaced
        // that screen.
        rule.waitUntil(10_000) { !rule.isShown("Телефон для заказов") }
    }

    @Test
    fun contactsShowTheShopsPhonesEmailAndAppVersion() {
        rule.dismissNotificationsOffer()
        rule.clickText("Контакты")
        rule.waitForText("+7 (8142) 00-00-01")
        rule.waitForText("+7 (8142) 00-00-02")
        // Further down the list: the email under the working time, and the app's version at the end.
        val list = rule.onAllNodes(hasScrollToIndexAction()).onFirst()
        list.performScrollToNode(hasText("info@ticktime.example"))
        // The label is built from BuildConfig.VERSION_NAME, so the test follows whatever version
        // the build has.
        list.performScrollToNode(hasText("Версия ${BuildConfig.VERSION_NAME}"))
    }

    @Test
    fun lostNetworkShowsTheNoInternetDialog() {
        rule.dismissNotificationsOffer()
        // Through Robolectric's shadow ConnectivityManager, a null active network makes the app
        // see no connection from here on.
        val connectivity = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(ConnectivityManager::class.java)
        // setActiveNetworkInfo takes the deprecated NetworkInfo type, hence the suppression.
        @Suppress("DEPRECATION")
        shadowOf(connectivity).setActiveNetworkInfo(null)

        // The next request (the product's details) finds no network.
        rule.clickText("Маргарита")
        rule.waitForText("Нет интернета")
        rule.clickText("ОК")
        rule.waitUntil(5_000) { !rule.isShown("Нет интернета") }
    }

    @Test
    fun tooOldAppAsksForAnUpdate() {
        rule.waitForText("Обновить в Google Play")
        // The update screen replaces the menu, so the menu's "Пицца" must disappear.
        rule.waitUntil(10_000) { !rule.isShown("Пицца") }
        rule.clickText("Обновить в Google Play")
        // nextStartedActivity pops the intent the button started from Robolectric's record; if
        // nothing was started it is null and the next line throws.
        val intent = shadowOf(rule.activity).nextStartedActivity
        // The market link must carry this app's own package name.
        assertEquals("market://details?id=${rule.activity.packageName}", intent.dataString)
    }

    @Test
    fun cartDeepLinkOpensTheCart() {
        rule.dismissNotificationsOffer()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(BaseNavItem.CartNavItem.CART_DEEPLINK))
        // callActivityOnNewIntent delivers the link to the running activity through onNewIntent
        // instead of starting a new one; it runs on the UI thread because activity callbacks need
        // it.
        rule.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(rule.activity, link) }
        rule.waitForText("Корзина пуста")
    }
}
