/*
 * Routes each OrderResultViewModel effect to a callback supplied at construction. A validation
 * error becomes display text, resolved through the Context for resource ids or taken as carried,
 * and the message is set before the error-dialog flag; payment effects hand the order id to the
 * online or offline navigation callback.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.result

import android.content.Context

// Reacts to one-off view model effects: shows validation errors or navigates to payment
internal class OrderResultEffectHandler(
    private val onErrorMessageChanged: (String) -> Unit,
    private val context: Context,
    private val onShowErrorDialogChanged: (Boolean) -> Unit,
    private val onNavigateToOnlinePayment: (Long) -> Unit,
    private val onNavigateToOfflinePayment: (Long) -> Unit
) : suspend (OrderResultViewModel.Effect) -> Unit {

    override suspend operator fun invoke(effect: OrderResultViewModel.Effect) {
        when (effect) {
            is OrderResultViewModel.Effect.ValidationError -> {

                onErrorMessageChanged(
                    when (effect.validationError) {
                        is ResultValidationStatus.NonValid.ResourceStringTypeError -> context.getString(
                            effect.validationError.errorId
                        )

                        is ResultValidationStatus.NonValid.StringTypeError -> effect.validationError.errorMessage
                        // Valid yields an empty message, and the next call then passes false, so a
                        // Valid status clears the text and hides the dialog.
                        ResultValidationStatus.Valid -> ""
                    }
                )
                onShowErrorDialogChanged(effect.validationError != ResultValidationStatus.Valid)
            }

            is OrderResultViewModel.Effect.NavigateToOnlinePayment -> {
                onNavigateToOnlinePayment(effect.orderId)
            }

            is OrderResultViewModel.Effect.NavigateToOfflinePayment -> {
                onNavigateToOfflinePayment(effect.orderId)
            }
        }
    }
}
