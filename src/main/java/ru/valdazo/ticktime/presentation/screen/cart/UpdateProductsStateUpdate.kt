/*
 * Builds a state transformer that writes new cart totals, product lists, the promo code and a
 * button state into the cart state. The button state is not passed in; it is worked out when the
 * transformer runs, from the same stored inputs. The promo code fallback reads the view model's
 * current state, not the state handed to invoke.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct

internal class UpdateProductsStateUpdate(
    private val totalDiscount: Double,
    private val promoCodeProductData: AvailableCartItem<PromoCodeCartProduct>?,
    private val viewModel: CartViewModel,
    private val productsQuantity: Int,
    private val defaultProductsData: List<AvailableCartItem<DefaultCartProduct>>,
    private val saleProductsData: List<AvailableCartItem<SaleCartProduct>>,
    private val totalPrice: Float
) : (CartViewModel.State) -> CartViewModel.State {
    override fun invoke(state: CartViewModel.State): CartViewModel.State {
        // The state keeps the discount as a Float, so the Double total is narrowed here.
        val discount = totalDiscount.toFloat()
        // Without an applied promo code product, keep the code already held in the state
        val promoCodeValue =
            promoCodeProductData?.item?.promoCodeValue ?: viewModel.state.value.promoCode
        // Uses the same quantity, lists, promo item and price written below, so the button matches
        // the stored cart data.
        val buttonState = viewModel.checkButtonState(
            productsQuantity = productsQuantity,
            defaultProducts = defaultProductsData,
            saleCartProducts = saleProductsData,
            promoCodeCartProduct = promoCodeProductData,
            totalPrice = totalPrice
        )

        return state.copy(
            totalPrice = totalPrice,
            productsQuantity = productsQuantity,
            totalDiscount = discount,
            promoCode = promoCodeValue,
            defaultProducts = defaultProductsData,
            saleCartProducts = saleProductsData,
            activePromoCode = promoCodeProductData,
            buttonState = buttonState
        )
    }
}
