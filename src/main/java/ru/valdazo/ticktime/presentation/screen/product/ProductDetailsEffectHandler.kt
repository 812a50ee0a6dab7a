/*
 * Turns a product-details effect into state callbacks: NotAuthorized raises the dialog flag,
 * ServerError sets the message and the error flag, and any other effect does nothing.
 */
package ru.valdazo.ticktime.presentation.screen.product

/**
 * Обработчик эффекта во время просмотра деталей о товаре.
 */
internal suspend fun handleProductDetailsEffect(
    effect: BaseProductDetailsViewModel.Effect,
    onShowNotAuthorizedDialogChanged: (Boolean) -> Unit,
    onServerErrorMessageChanged: (String) -> Unit,
    onServerErrorChanged: (Boolean) -> Unit
) {
    if (effect is BaseProductDetailsViewModel.Effect.NotAuthorized) {
        onShowNotAuthorizedDialogChanged(true)
    } else if (effect is BaseProductDetailsViewModel.Effect.ServerError) {
        // The message is stored before the error flag turns true, so the text is already in place
        // when the flag changes.
        onServerErrorMessageChanged(effect.message)
        onServerErrorChanged(true)
    }
}
