/*
 * Runs the app's session, network, cart, address and promo-code code against a local backend
 * served through MockWebServer. It reaches the real repositories through the launched activity
 * instead of building them. The tests assume the app starts with a stored session for PHONE.
 * Repositories are read by reflection from private fields of the activity's fcmService and of view
 * models from ViewModelProvider, so renaming those fields breaks the tests only at run time.
 * Direct runBlocking calls on those objects are mixed with Compose waits on the Russian screen
 * texts.
 */
package ru.valdazo.ticktime

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import androidx.test.core.app.ActivityScenario
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.valdazo.ticktime.api.ApiService
import ru.valdazo.ticktime.data.entity.dto.address.PostUserAddress
import ru.valdazo.ticktime.data.entity.dto.promocode.PromoCodeRequestDTO
import ru.valdazo.ticktime.data.entity.local.ReceivingDetails
import ru.valdazo.ticktime.data.entity.local.ServerRequestStatus
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct
import ru.valdazo.ticktime.data.entity.local.sales.ProductForSale
import ru.valdazo.ticktime.data.repository.AddressRepository
import ru.valdazo.ticktime.data.repository.AuthRepository
import ru.valdazo.ticktime.data.repository.CartRepository
import ru.valdazo.ticktime.data.repository.LogInRepository
import ru.valdazo.ticktime.data.repository.SettingsRepository
import ru.valdazo.ticktime.presentation.screen.main.AppActivity
import ru.valdazo.ticktime.presentation.screen.menu.MenuViewModel
import ru.valdazo.ticktime.presentation.screen.profileflow.phoneNumber.PhoneNumberViewModel

/**
 * The start-up core (api/, core/, data/, service/) driven through the app's own Hilt graph: the
 * repositories are read from Hilt-created objects (the activity's injected `fcmService`, view
 * models from Hilt's factory), never built a second time.
 */
@RunWith(AndroidJUnit4::class)
class StartupCoreTest {
    /**
     * Order 0 makes this the outer rule: the backend is up before the activity launches and stays
     * up until it closes.
     */
    @get:Rule(order = 0) val server = BackendRule(PHONE)
    @get:Rule(order = 1) val rule = createAndroidComposeRule<AppActivity>()

    private companion object {
        const val PHONE = "+79210000001"
    }

    /**
     * getDeclaredField searches only the receiver's own class, so a field moved to a superclass or
     * renamed throws NoSuchFieldException. The cast is unchecked, so a wrong T fails only where
     * the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.field(name: String): T =
        javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    /**
     * These are getters, not stored values: each access reads rule.activity again, so after a
     * recreate they reach the current activity's objects.
     */
    private val fcm get() = rule.activity.fcmService
    private val settings get() = fcm.field<SettingsRepository>("settingsService")
    private val auth get() = fcm.field<AuthRepository>("authRepository")
    private val api get() = fcm.field<ApiService>("apiService")
    /**
     * ViewModelProvider returns the activity's existing MenuViewModel when there is one, so
     * repeated reads share one instance.
     */
    private val menu get() = ViewModelProvider(rule.activity)[MenuViewModel::class.java]
    private val addresses get() = menu.field<AddressRepository>("addressRepository")
    private val cart get() = menu.field<CartRepository>("cartRepository")

    @Test
    fun expiredTokenIsRefreshedAndTheCallRetried() {
        // The !! fails the test at once if the app did not start with a stored session.
        val oldToken = settings.token!!
        // Only this access token is dropped and the refresh token stays valid, so the call is
        // expected to succeed after a refresh.
        server.backend.expireToken(oldToken)

        val response = runBlocking { api.fetchUserInformation() }

        // The 401 must be handled inside the call: the caller sees only the retried 200.
        assertEquals(200, response!!.code())
        assertEquals(PHONE, response.body()!!.phoneNumber)
        assertNotEquals(oldToken, settings.token)
        assertTrue(auth.isAuthorized)
    }

    @Test
    fun refreshCutOffByTheNetworkKeepsTheSession() {
        rule.dismissNotificationsOffer()
        // The backend's MockWebServer is taken by reflection and its dispatcher wrapped. Refresh
        // requests lose their connection before any response, an I/O failure rather than an HTTP
        // status. Every other path still goes to the original dispatcher kept in answers.
        val mock = server.backend.field<MockWebServer>("server")
        val answers = mock.dispatcher
        mock.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if ("auth/refresh" in request.path!!) MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
                else answers.dispatch(request)
        }
        server.backend.expireToken(settings.token!!)

        val response = runBlocking { api.fetchUserInformation() }

        // With the refresh unreachable, the caller gets the original 401.
        assertEquals(401, response!!.code())
        // waitForIdle lets any redirect settle before checking that the session stayed and the
        // phone number screen did not open.
        rule.waitForIdle()
        assertTrue(auth.isAuthorized)
        assertFalse(rule.isShown("Номер телефона"))
    }

    @Test
    fun unknownRefreshTokenLogsOutAndOpensSignIn() {
        rule.dismissNotificationsOffer()
        // This refresh token was never issued, and all of PHONE's access tokens are dropped, so
        // the next call fails and its refresh is refused rather than cut off.
        settings.refreshToken = "unknown"
        server.backend.expireTokensOf(PHONE)

        // The response is ignored; what is checked is the sign-out it triggers.
        runBlocking { api.fetchUserInformation() }

        // AuthorizedStatusManager → AppViewModel → AppActivity redirects to the phone number screen.
        rule.waitForText("Номер телефона")
        // The token may be cleared after the screen changes, hence a bounded wait instead of a
        // direct check.
        rule.waitUntil(5_000) { settings.token == null }
        assertTrue(!auth.isAuthorized)

        // The signal is of the moment: a later start in the same process opens on the menu.
        rule.activityRule.scenario.close()
        ActivityScenario.launch(AppActivity::class.java).use {
            // Waiting for the menu first keeps the absence check below from passing before
            // anything is drawn.
            rule.waitForText("Пицца")
            rule.waitForIdle()
            assertFalse(rule.isShown("Номер телефона"))
        }
    }

    /**
     * The method's value is runBlocking's value, so the block must end in a Unit expression for
     * JUnit 4 to accept it as void.
     */
    @Test
    fun cartMergesTheSameProductAndChangesQuantity() = runBlocking {
        suspend fun add(quantity: Int) = cart.addDefaultProduct(
            productId = 1, variantId = 101, name = "Маргарита", imageUrl = "", quantity = quantity,
            price = 450f, receivingMethods = listOf(ReceivingMethod.Pickup, ReceivingMethod.Delivery),
            inaccessibleShops = emptyList()
        )
        val first = add(1)
        add(2)
        // 1 + 2 gives one row with quantity 3 that keeps the id returned by the first add.
        assertEquals(listOf(first.id to 3), cart.fetchDefaultProducts().map { it.id to it.quantity })

        // The quantity is replaced, not added to: 5, not 3 + 5, and the flow's first emission
        // already shows it.
        cart.changeProductQuantity(first.id, 5)
        assertEquals(5, cart.defaultProductsAsFlow().first().single().quantity)
    }

    @Test
    fun cartMergesOnlyKitsOfTheSamePromotionWithTheSameItems() = runBlocking {
        // The variant id is derived from the product id: 1 gives 101, 2 gives 201.
        fun item(id: Long, name: String) = SaleCartProduct.PromotionItem(
            ProductForSale(id, id * 100 + 1, 1, name, 450f, 5, isEnabled = true, innerProduct = null),
            promotionCategoryId = 3, isFree = false
        )
        suspend fun add(vararg items: SaleCartProduct.PromotionItem) = cart.addSaleProduct(
            promotionId = 1, name = "Две пиццы за 999 ₽", quantity = 1, discount = 0f, price = 999f,
            promotionItems = items.toList()
        )
        val margherita = item(1, "Маргарита")
        val pepperoni = item(2, "Пепперони")
        add(margherita, pepperoni)
        // Same items in another order: expected to merge, raising the first kit to quantity 2.
        add(pepperoni, margherita)
        add(margherita, margherita) // its items are all among the first kit's, yet it is another kit

        // Two rows with quantities 2 and 1, sorted because row order is not part of the check.
        assertEquals(listOf(1, 2), cart.fetchSaleProducts().map { it.quantity }.sorted())
    }

    @Test
    fun receivingDetailsSurviveInTheDataStore() {
        val details = ReceivingDetails(ReceivingMethod.Pickup, 7, "Пиццерия")
        runBlocking { addresses.updateReceivingDetailsFlow(details) }

        rule.activityRule.scenario.recreate()

        // Both the DataStore flow's first value and the repository's last known value must equal
        // what was written before the recreate.
        assertEquals(details, runBlocking { addresses.getReceivingDetailsFlow().first() })
        assertEquals(details, addresses.getReceivingDetailsLastValue())
    }

    @Test
    fun createdAddressComesBackInTheList() = runBlocking {
        val id = addresses.createAddress(
            PostUserAddress("проспект Ленина", "12", null, null, "3", "45", null, null, null)
        )!!

        // single fails when the new id is missing from the fetched list or appears twice.
        val address = addresses.fetchAddresses().single { it.id == id }
        assertEquals("12", address.house)
        assertEquals("45", address.apartment)
        // The backend must hold exactly this one address for PHONE.
        assertEquals(listOf(id), server.backend.addresses(PHONE).map { it["id"]!!.jsonPrimitive.long })
    }

    @Test
    fun signInByPhoneAndSmsCodeStoresTheSession() {
        val phone = "+79210000009"
        rule.waitForText("Пицца")
        rule.dismissNotificationsOffer()
        // Dropping the session first makes the Profile tab lead to the phone number screen.
        runBlocking { auth.logout() }
        rule.clickText("Профиль")
        rule.waitForText("Номер телефона")
        rule.onNode(hasSetTextAction()).performTextInput("9210000009")
        // Далее may stay disabled for a while after input, so the test waits up to 10 s for it to
        // be enabled.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Далее") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        rule.clickText("Далее")
        rule.clickText("Принять")
        rule.waitForText("Код из СМС")
        // The code is read from the backend, so the test waits until one has been issued for this
        // phone.
        rule.waitUntil(10_000) { server.backend.lastSmsCode(phone) != null }

        // No submit click follows: entering the code alone must complete the sign-in.
        rule.onNode(hasSetTextAction()).performTextInput(server.backend.lastSmsCode(phone)!!)

        rule.waitUntil(10_000) { auth.isAuthorized }
        assertNotNull(settings.token)
        assertNotNull(settings.refreshToken)
        // The stored user id must equal the backend's id for this phone, narrowed from Long to
        // Int.
        assertEquals(server.backend.user(phone)!!["id"]!!.jsonPrimitive.long.toInt(), settings.userId)
    }

    @Test
    fun fcmTokenKeptInSettingsIsRegisteredAfterSignIn() {
        // No Google Play services here: FirebaseMessaging's token fetch fails and the code logs it;
        // a token kept from an earlier start is what gets registered once the user signs in.
        runBlocking { auth.logout() }
        settings.fcmToken = "device-token-1"
        // Sign-in goes through PhoneNumberViewModel's repository directly, skipping the screens.
        val logIn = ViewModelProvider(rule.activity)[PhoneNumberViewModel::class.java]
            .field<LogInRepository>("logInRepository")

        runBlocking {
            assertTrue(logIn.signIn(PHONE))
            assertTrue(logIn.login(server.backend.lastSmsCode(PHONE)!!, PHONE))
        }

        // The test does not await registration after login, so it waits up to 10 s. 1 is expected
        // because this is the first device registered with this backend.
        rule.waitUntil(10_000) { settings.fcmTokenId != null }
        assertEquals(1, settings.fcmTokenId)
    }

    @Test
    fun promoCodeFromCartIsMappedAndA400BecomesUnavailable() = runBlocking {
        val line = cart.addDefaultProduct(
            productId = 1, variantId = 101, name = "Маргарита", imageUrl = "", quantity = 2,
            price = 450f, receivingMethods = listOf(ReceivingMethod.Delivery), inaccessibleShops = emptyList()
        )
        // Each request carries only that cart line, mapped as the app maps it for promo codes, and
        // no promotions.
        fun request(code: String) = PromoCodeRequestDTO(
            value = code, source = 0, receivingMethod = ReceivingMethod.Delivery.methodId,
            products = listOf(line.toPromoCodeProductRequest()), promotions = emptyList()
        )

        // An unknown code is refused with a message, which the API turns into Unavailable carrying
        // that message.
        assertEquals(
            ServerRequestStatus.ErrorStatus.Unavailable("Промокод не найден"),
            api.applyPromoCode(request("NOPE"))
        )
        // The cast fails the test if the known code does not come back as a success.
        val applied = api.applyPromoCode(request("PODAROK")) as ServerRequestStatus.SuccessStatus
        val local = applied.response.toLocalEntity("PODAROK")
        // These ids must match the backend's seed entry for PODAROK.
        assertEquals(listOf(2L, 21L), listOf(local.promoCodeId, local.valueId))
        assertEquals("Подарок", local.presentsSets.single().displayName)
        assertEquals(listOf(501L, 901L), local.presentsSets.single().products.map { it.id })
    }
}
