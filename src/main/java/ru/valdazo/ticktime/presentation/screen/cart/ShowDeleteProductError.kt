/*
 * When invoked, sends the view model a ShowError effect with a delete validation error for the
 * given product id.
 */
package ru.valdazo.ticktime.presentation.screen.cart

private class ShowDeleteProductError(
    private val model: CartViewModel,
    private val id: String
) : () -> Unit {
    override fun invoke() = model.sendEffect(
        CartViewModel.Effect.ShowError(
            CartErrorType.CustomErrorsGroup.ProductError.DeleteValidation(id)
        )
    )
}
