package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct
import ru.valdazo.ticktime.presentation.theme.colorCultured200
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.views.WarningLabel

/**
 * This function holds no state of its own. Every value arrives as a parameter, and every user
 * action is reported through a callback.
 */
@Composable
private fun CartContent(
    defaultProducts: List<AvailableCartItem<DefaultCartProduct>>,
    saleCartProducts: List<AvailableCartItem<SaleCartProduct>>,
    activePromoCode: AvailableCartItem<PromoCodeCartProduct>?,
    recommendedProducts: List<Product>,
    availableRecommendationsCategories: List<ProductCategory>,
    recommendationsCategory: ProductCategory,
    totalPrice: Float,
    productsQuantity: Int,
    totalDiscount: Float,
    buttonState: CartButtonState,
    promoCodeValue: String,
    orderMinPrice: Float,
    cartUpdateReason: CartUpdateReason,
    lazyRecommendationsRowState: LazyListState,
    onNavigateToMenu: () -> Unit,
    onQuantityChanged: (itemId: String, quantity: Int) -> Unit,
    onRemoveProduct: (productId: String) -> Unit,
    onRemovePromoCode: () -> Unit,
    onChangeRecommendationCategory: (ProductCategory) -> Unit,
    onAddToCart: (Product) -> Unit,
    onNavigateToProductDetails: (Product) -> Unit,
    onPromoCodeChanged: (String) -> Unit,
    onNavigateToMakingOrder: () -> Unit,
    onApplyPromoCode: () -> Unit
) {
    // Box stacks its children in order, so the Card declared after the LazyColumn is drawn above
    // it.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The 100.dp bottom padding lets the last card scroll clear of the bottom Card, which the
        // Box draws on top of this list. Shrinking it below that Card's height hides the end of
        // the payment card.
        LazyColumn(
            contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 100.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // This condition is the exact negation of the next one, so exactly one of the empty
            // card and the products card is shown. Change both together. Item keys must stay
            // unique within this LazyColumn.
            if (defaultProducts.isEmpty() && saleCartProducts.isEmpty() && activePromoCode == null)
                item(key = "empty cart card") {
                    EmptyCartCard(onNavigateToMenu)
                }

            // show products card if user has products or promo code
            if (defaultProducts.isNotEmpty() || saleCartProducts.isNotEmpty() || activePromoCode != null) {
                item(key = "products card") {
                    CartProductsCard(
                        defaultCartProducts = defaultProducts,
                        saleCartProducts = saleCartProducts,
                        promoCode = activePromoCode,
                        onQuantityChanged = onQuantityChanged,
                        onRemoveProduct = onRemoveProduct,
                        onRemovePromoCode = onRemovePromoCode
                    )
                }
            }
            // The recommendations and payment cards are always shown, even when the cart is empty.
            item(key="Recommendations Card") {
                // Only default products are passed as saved products. Sale products and the promo
                // code are never included.
                CartRecommendationsCard(
                    availableCategories = availableRecommendationsCategories,
                    recommendationCategory = recommendationsCategory,
                    lazyRecommendationsRowState = lazyRecommendationsRowState,
                    savedProducts = defaultProducts.map { it.item.productEntity },
                    recommendedProducts = recommendedProducts,
                    cartUpdateReason = cartUpdateReason,
                    onChangeRecommendationCategory = onChangeRecommendationCategory,
                    onAddToCart = onAddToCart,
                    onNavigateToProductDetails = onNavigateToProductDetails
                )
            }
            item(key="Payment Card") {
                CartPaymentCard(
                    productsPrice = totalPrice,
                    productsQuantity = productsQuantity,
                    totalDiscount = totalDiscount,
                    promoCode = promoCodeValue,
                    promoCodeCartProduct = activePromoCode,
                    orderMinPrice = orderMinPrice,
                    onPromoCodeChanged = onPromoCodeChanged,
                    onApplyPromoCode = onApplyPromoCode,
                    onRemovePromoCode = onRemovePromoCode
                )
            }
        }
        // Bottom Cart and Buttons View
        Card(
            modifier = Modifier
                .align(Alignment.BottomCenter),
            shape = RectangleShape,
            elevation = 20.dp
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp, bottom = 30.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                TextButton(
                    onClick = onNavigateToMakingOrder,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            when (buttonState) {
                                // The color follows the same state as `enabled`, so only Enabled
                                // gets colorJasper. Every disabled state shares colorCultured200.
                                CartButtonState.Enabled -> colorJasper
                                else -> colorCultured200
                            }, shape = RoundedCornerShape(15.dp)
                        )
                        .height(44.dp),
                    enabled = buttonState == CartButtonState.Enabled
                ) {
                    CartButtonLabel(buttonState)
                }
                // The warning appears only for DisabledByLimit. Other disabled states show the
                // grey button with no explanation.
                if(buttonState == CartButtonState.DisabledByLimit){
                    WarningLabel(
                        stringResource(R.string.cart_price_outside_limits_warning_label),
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 6.dp)
                    )
                }
            }
        }
    }
}
