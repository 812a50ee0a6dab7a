/*
 * Callback that asks the view model to refresh its result info, always with the ForResult reason.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

internal class PaymentTypeResultUpdate(
    private val viewModel: PaymentTypeViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.updateResultInfo(PaymentTypeUpdateResultReason.ForResult)
    }
}
