/*
 * Turns one-shot effects from CartViewModel into calls on screen callbacks. Navigation effects
 * call the matching navigate lambda. Error effects set the message, the promo-code label flag and
 * one dialog flag through setters. The scroll reset moves the recommendations row back to its
 * start. It keeps no state of its own, so every change goes through the injected lambdas or the
 * LazyListState. It is a suspend function type so that it can await scrollToItem, which means it
 * must be invoked from a coroutine.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import ru.valdazo.ticktime.data.entity.local.promocode.PromoCodeResponse

/**
 * Every constructor argument is a setter or navigation lambda owned by the screen. The exceptions
 * are the recommendations row state and cartState, which is a State so the current value is read
 * when the effect arrives rather than when the handler is built.
 */
class CartEffectHandler(
    private val onNavigateToMakingOrder: () -> Unit,
    private val onNavigateToConstructor: (PromoCodeResponse) -> Unit,
    private val onErrorMessageChanged: (String) -> Unit,
    private val onNeedPromoCodeLabelChanged: (Boolean) -> Unit,
    private val onShowErrorDialogChanged: (Boolean) -> Unit,
    private val onErrorMessageIdChanged: (Int) -> Unit,
    private val onProductForRemoveChanged: (String) -> Unit,
    private val onShowQuantityErrorDialogChanged: (Boolean) -> Unit,
    private val onShowPromoCodeErrorDialogChanged: (Boolean) -> Unit,
    private val onNavigateToAuthByPromoCode: () -> Unit,
    private val onNavigateToAuthByMakingOrder: () -> Unit,
    private val lazyRecommendationsRowState: LazyListState,
    private val cartState: State<CartViewModel.State>
) : suspend (CartViewModel.Effect) -> Unit {
    override suspend fun invoke(effect: CartViewModel.Effect) {
        when (effect) {

            // Переходим к оформлению заказа
            CartViewModel.Effect.NavigateToMakingOrder -> onNavigateToMakingOrder()

            // Переходим к конструктору
            is CartViewModel.Effect.NavigateToConstructor -> onNavigateToConstructor(effect.promoCode)

            // Обрабатываем ошибку
            is CartViewModel.Effect.ShowError -> {
                when (effect.cartErrorType) {
                    // Показываем сообщение об ошибке в алерте
                    is CartErrorType.ApiErrorResponse -> {
                        // This branch sets only the text message and leaves the message id
                        // unchanged, so the id keeps whatever value an earlier error stored.
                        onErrorMessageChanged(effect.cartErrorType.errorMessage)
                        onNeedPromoCodeLabelChanged(true)
                        onShowErrorDialogChanged(true)
                    }

                    // Показываем в алерте сообщение от категории "Наполнение корзины"
                    is CartErrorType.CustomErrorsGroup.StringResourceError.CartFilling -> {
                        // The text is reset to empty before the resource id is set, so no text
                        // from an earlier API error is carried into this dialog.
                        onErrorMessageChanged("")
                        onErrorMessageIdChanged(effect.cartErrorType.errorId)
                        // CartFilling is the only error case that sets the promo-code label flag
                        // to false; every other error branch sets it to true.
                        onNeedPromoCodeLabelChanged(false)
                        onShowErrorDialogChanged(true)
                    }

                    // Показываем в алерте сообщение от категории "Неизвестный ответ от API"
                    is CartErrorType.CustomErrorsGroup.StringResourceError.UnknownApiResponse -> {
                        onErrorMessageChanged("")
                        onErrorMessageIdChanged(effect.cartErrorType.errorId)
                        onNeedPromoCodeLabelChanged(true)
                        onShowErrorDialogChanged(true)
                    }

                    // Показываем в алерте сообщение от валидатора изменения количества товаров
                    is CartErrorType.CustomErrorsGroup.ProductError.ChangeQuantityValidation -> {
                        // Both product errors store the product id the same way, but they raise
                        // different dialog flags: quantity errors open the quantity dialog.
                        onProductForRemoveChanged(effect.cartErrorType.productId)
                        onNeedPromoCodeLabelChanged(true)
                        onShowQuantityErrorDialogChanged(true)
                    }

                    // Показываем в алерте сообщение от валидатора удаления товаров из корзины
                    is CartErrorType.CustomErrorsGroup.ProductError.DeleteValidation -> {
                        // Delete validation failures raise the promo-code error dialog flag rather
                        // than the general error dialog.
                        onProductForRemoveChanged(effect.cartErrorType.productId)
                        onNeedPromoCodeLabelChanged(true)
                        onShowPromoCodeErrorDialogChanged(true)
                    }
                }
            }

            // Переходим к авторизации
            is CartViewModel.Effect.NavigateToAuth -> {
                when (effect.authenticationReason) {
                    // По применению промокода
                    CartAuthenticationReason.PromoCode -> onNavigateToAuthByPromoCode()

                    // Оформление заказа
                    CartAuthenticationReason.Order -> onNavigateToAuthByMakingOrder()
                }
            }


            // Устанавливаем блок рекомендованных товаров в начальную позицию
            CartViewModel.Effect.ResetRecommendationsScroll -> {
                // The state is read at the moment the effect is handled. The scroll happens only
                // when there are recommended products to show.
                if (cartState.value.recommendedProducts.isNotEmpty())
                    lazyRecommendationsRowState.scrollToItem(0)
            }
        }
    }
}
