/*
 * Shows the failed-payment result for an order, switching between three views by the view model's
 * state. It shows a full-screen progress indicator while loading, the failure message once a
 * non-blank formatted order phone exists, and otherwise an error screen whose refresh reloads
 * through the view model. The formatted number only fills the message text; the call button dials
 * the unformatted number from state.
 */
package ru.valdazo.ticktime.presentation.screen.sberPayentScreen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.views.ErrorScreen
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator
import ru.valdazo.ticktime.utils.OpenIntentUtils
import ru.valdazo.ticktime.utils.StringFormatUtils

@Composable
fun PaymentFailureScreen(
    model: PaymentFailureViewModel = hiltViewModel(),
    orderId: Long? = null,
    navigateToProfile: () -> Unit
) {
    val modelState = model.state
    // Keyed on the whole state value, so formatting reruns only when the view model publishes a
    // new state.
    val formatedPhoneNumber = remember(modelState.value)
        { StringFormatUtils.formatPhoneNumber(modelState.value.phoneNumber) }

    val context = LocalContext.current

    // Loading is checked first, and a reload keeps the old phone number, so the spinner shows
    // instead of stale content during a refresh.
    when {
        modelState.value.isLoading -> MainProgressIndicator(modifier = Modifier.fillMaxSize())
        // A blank formatted number after loading, such as when no contact info came back, falls
        // through to the error screen.
        formatedPhoneNumber.isNotBlank() ->
            PaymentResultContent(
                title = stringResource(R.string.payment_failure_title),
                subTitle = stringResource(R.string.payment_title_order_number, orderId ?: -1L),
                text = stringResource(R.string.payment_failure_text, formatedPhoneNumber),
                toMenuButtonTextId = R.string.payment_failure_call_button_label,
                navigateToProfile = navigateToProfile,
                // The relabelled second button calls the order phone instead of opening the menu.
                navigateToMenu = { OpenIntentUtils.dialPhoneNumber(modelState.value.phoneNumber, context) }
            )
        else -> ErrorScreen(refresh = model::load)
    }
}
