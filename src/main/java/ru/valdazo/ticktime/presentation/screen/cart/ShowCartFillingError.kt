/*
 * When invoked, sends the view model a ShowError effect carrying the cart filling string resource
 * error.
 */
package ru.valdazo.ticktime.presentation.screen.cart

private class ShowCartFillingError(
    private val model: CartViewModel
) : () -> Unit {
    override fun invoke() = model.sendEffect(
        CartViewModel.Effect.ShowError(
            CartErrorType.CustomErrorsGroup.StringResourceError.CartFilling
        )
    )
}
