package ru.valdazo.ticktime

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.yandex.mapkit.geometry.Point
import java.time.Duration
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.valdazo.ticktime.presentation.screen.main.AppActivity
import ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap.AddressMapFragment

/** The address map, reached as a user does: cart → ordering → Delivery → add address. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class MapTest {
    /**
     * The same phone signs in and later keys the addresses read back from the backend.
     */
    private val phone = "+79210000002"
    @get:Rule(order = 0) val server = BackendRule(phone)
    @get:Rule(order = 1) val rule = createAndroidComposeRule<AppActivity>()

    private fun openMap() {
        rule.startOrderingWithFries()
        rule.clickText("Доставка")
        rule.clickText("Добавить адрес")
    }

    /**
     * A text field is found by its label, which appears in its text semantics alongside any typed
     * value.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))

    private fun text(label: String) =
        field(label).fetchSemanticsNode().config[SemanticsProperties.EditableText].text

    private fun camera(): Point = rule.activity.supportFragmentManager.fragments
        .filterIsInstance<AddressMapFragment>().single().binding.mapview.map.cameraPosition.target

    /** Drags a finger across the map by (dx, dy) px, as a user pans it. */
    private fun drag(dx: Float, dy: Float) {
        val view = rule.activity.supportFragmentManager.fragments
            .filterIsInstance<AddressMapFragment>().single().binding.mapview
        val t = SystemClock.uptimeMillis()
        val (x, y) = view.width / 2f to view.height / 2f
        rule.runOnUiThread {
            // A down at the centre, a move halfway at 50 ms and an up at 100 ms make one stroke
            // that pans the map.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0))
        }
        rule.waitForIdle()
    }

    @Test
    fun typingAStreetShowsTheServersSuggestionsAndChoosingOneMovesTheCamera() {
        openMap()
        rule.waitForText("Проспект Ленина")
        field("Улица *").performClick()
        field("Улица *").performTextReplacement("Анох")
        // The suggestion comes from the server after "Анох" is typed.
        rule.clickText("Ул. Анохина")
        // Choosing the suggestion moves the camera to that street's point; exact equality holds
        // once the move lands.
        rule.waitUntil(5_000) { camera().latitude == 61.78681 }
        assertEquals(34.36232, camera().longitude, 1e-9)
    }

    @Test
    fun aCameraStopFillsStreetAndHouseFromTheSearch() {
        openMap()
        // The camera stops on the start point first: проспект Ленина, 1 is the nearest address.
        rule.waitForText("Проспект Ленина")
        assertEquals("1", text("Дом *"))
        // Panning about 400 m south-east, near Студенческий переулок, 2, in two strokes.
        drag(-207f, -222f)
        drag(-207f, -222f)
        rule.waitForText("Студенческий переулок")
        assertEquals("2", text("Дом *"))
    }

    @Test
    fun aStreetPickedOnTheMapWhileAHouseLookupWaitsKeepsItsOwnPlace() {
        openMap()
        rule.waitForText("Проспект Ленина")
        // A house typed for проспект Ленина waits its lookup; meanwhile the map picks another street.
        field("Дом *").performTextReplacement("7")
        drag(-207f, -222f)
        drag(-207f, -222f)
        rule.waitForText("Студенческий переулок")
        val picked = camera()
        // Advances the main looper's clock by 3 seconds so the pending house lookup runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Save becomes enabled once the lookup has settled.
        rule.waitForCondition { SemanticsProperties.Disabled !in rule.onAllNodes(hasText("Сохранить")).onFirst().fetchSemanticsNode().config }
        // The lookup for the typed house must not move the camera off the street picked on the
        // map.
        assertEquals(picked.latitude, camera().latitude, 1e-9)
        rule.clickText("Сохранить")
        // Saving is asynchronous, so the backend is polled until the address exists.
        rule.waitForCondition { server.backend.addresses(phone).isNotEmpty() }
        val address = server.backend.addresses(phone).single()
        // The stored latitude is the point picked on the map, not the one from the house lookup.
        assertEquals(picked.latitude, address["latitude"]!!.jsonPrimitive.content.toDouble(), 1e-9)
    }

    @Test
    fun saveRefusesInvalidApartmentTextAndCreatesTheAddress() {
        openMap()
        rule.waitForText("Проспект Ленина")
        field("Улица *").performClick()
        field("Улица *").performTextReplacement("Анох")
        rule.clickText("Ул. Анохина")
        rule.waitForText("Улица Анохина")
        field("Квартира").performTextReplacement("12/1")
        // "12/1" is refused, which leaves the field empty.
        assertEquals("", text("Квартира"))
        field("Квартира").performTextReplacement("12а")
        // A letter after the number is accepted.
        assertEquals("12а", text("Квартира"))
        rule.clickText("Сохранить")

        // Back on select address, the new address is the chosen one.
        rule.waitForText("Ул. Анохина, 5, кв/офис 12а")
        rule.onNode(hasText("Продолжить с доставкой")).assertIsEnabled()
        val address = server.backend.addresses(phone).single()
        // The backend stored the house from the suggestion together with the typed apartment.
        assertEquals("5", address["house"]!!.jsonPrimitive.content)
        assertEquals("12а", address["apartment"]!!.jsonPrimitive.content)
    }
}
