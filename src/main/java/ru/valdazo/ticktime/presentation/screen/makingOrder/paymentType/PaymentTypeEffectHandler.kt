/*
 * Routes a payment-type screen effect to one of two caller-supplied navigation callbacks, handing
 * each the effect's order result info.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

import ru.valdazo.ticktime.data.entity.local.orderResult.OrderResultInfo

internal suspend fun handlePaymentTypeEffect(
    effect: PaymentTypeViewModel.Effect,
    onResultScreen: (OrderResultInfo) -> Unit,
    onBackPressed: (OrderResultInfo) -> Unit
) {
    when (effect) {
        is PaymentTypeViewModel.Effect.NavigateToResultScreen -> {
            onResultScreen(effect.orderResultInfo)
        }

        is PaymentTypeViewModel.Effect.NavigateBack -> {
            // Going back also passes the order result info, so the caller gets it on both routes.
            onBackPressed(effect.orderResultInfo)
        }
    }
}
