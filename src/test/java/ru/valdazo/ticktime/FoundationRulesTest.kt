/*
 * Unit checks of shared helpers: Russian plural forms and price formats from NumberFormatUtils,
 * and the phone mask's text and cursor offset mapping. It also tests the base MVI view model
 * through a small counter view model, which turns events into state changes and one-off effects.
 * Those are read after idling the main looper.
 */
package ru.valdazo.ticktime

import androidx.compose.ui.text.AnnotatedString
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.presentation.visualtransformation.MaskVisualTransformation
import ru.valdazo.ticktime.utils.NumberFormatUtils

@RunWith(AndroidJUnit4::class)
class FoundationRulesTest {

    @Test
    fun numeralCaseFollowsRussianRules() {
        // Numbers ending in 1 take the singular (1, 21, 101) and those ending in 2 take the few
        // form (2, 22). The rest take the many form, including 11–14, 111 and 112 despite their
        // last digit.
        val cases = listOf(1, 2, 5, 11, 14, 21, 22, 25, 111, 112, 101).map {
            NumberFormatUtils.numeralCase(it, "товар", "товара", "товаров")
        }
        assertEquals(
            listOf("товар", "товара", "товаров", "товаров", "товаров", "товар", "товара", "товаров", "товаров", "товаров", "товар"),
            cases
        )
    }

    @Test
    fun priceFormatsDropZerosAndRound() {
        // Whole prices drop ".0", the limit format rounds 99.6 up to 100, and the nutrition format
        // keeps one decimal.
        assertEquals("1500", NumberFormatUtils.formatPrice(1500f))
        assertEquals("100", NumberFormatUtils.formatPriceLimit(99.6f))
        assertEquals("12.5", NumberFormatUtils.formatNutrition(12.5f))
    }

    @Test
    fun phoneMaskFillsDigitsAndMapsOffsets() {
        val masked = MaskVisualTransformation.transformPhoneNumber(
            "+79211234567", "+7", MaskVisualTransformation.phoneNumberMask
        )
        assertEquals("+7 (921) 123-45-67", masked)

        // '_' fills the mask positions not yet typed.
        val transformed = MaskVisualTransformation(MaskVisualTransformation.phoneNumberMask, '_')
            .filter(AnnotatedString("921"))
        assertEquals("+7 (921) ___-__-__", transformed.text.text)
        // "+7 (" is four characters, so the first digit sits at 4 and the cursor after "921" is at
        // 7. The end of the full mask, 18, maps back to 3, the count of typed digits.
        assertEquals(4, transformed.offsetMapping.originalToTransformed(0))
        assertEquals(7, transformed.offsetMapping.originalToTransformed(3))
        assertEquals(3, transformed.offsetMapping.transformedToOriginal(18))
    }

    private data class CounterState(val count: Int) : ViewState
    private data class Add(val amount: Int) : ViewEvent
    private data class Reached(val count: Int) : ViewSideEffect

    private class CounterViewModel : BaseMviViewModel<CounterState, Add, Reached>() {
        override fun getInitialState() = CounterState(0)
        override fun handleEvent(event: Add) {
            // The effect is sent after setState, so it carries the count that already includes
            // this event.
            setState { copy(count = count + event.amount) }
            sendEffect(Reached(state.value.count))
        }
        fun add(amount: Int) = sendEvent(Add(amount))
    }

    @Test
    fun eventChangesStateAndEffectIsDeliveredOnce() = runBlocking {
        val viewModel = CounterViewModel()
        assertEquals(0, viewModel.state.value.count)
        viewModel.add(2)
        viewModel.add(3)
        // The events are handled on the main looper, which Robolectric runs only when it is idled
        // here.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, viewModel.state.value.count)
        // Each first() collects one effect, so the second call gets Reached(5) rather than
        // Reached(2) again.
        assertEquals(Reached(2), withTimeout(1000) { viewModel.effect.first() })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Reached(5), withTimeout(1000) { viewModel.effect.first() })
    }
}
