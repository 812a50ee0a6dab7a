package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct
import ru.valdazo.ticktime.presentation.theme.ColorDavysGrey
import ru.valdazo.ticktime.presentation.theme.ColorJasper

@Composable
fun EmptyCartCard(
    onMenuOpenClick: () -> Unit
) {
    Card(
        elevation = 6.dp
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 30.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.cart_empty_title),
                color = ColorDavysGrey,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.sp,
                lineHeight = 16.sp
            )
            Text(
                text = stringResource(id = R.string.cart_empty_text),
                color = ColorDavysGrey,
                fontSize = 12.sp,
                letterSpacing = 0.sp,
                lineHeight = 14.sp
            )
            // The background comes after fillMaxWidth and height, so the rounded Jasper fill
            // covers the whole 50dp-high, full-width button. The button itself adds no fill.
            TextButton(
                onClick = onMenuOpenClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(ColorJasper, RoundedCornerShape(15.dp))
            ) {
                Text(text = stringResource(id = R.string.cart_action_open_menu))
            }
        }
    }
}

/**
 * Default and sale items report through the same onQuantityChanged and onRemoveProduct, so the
 * caller tells them apart only by the id passed back.
 */
@Composable
fun ProductsCard(
    defaultProducts: List<AvailableCartItem<DefaultCartProduct>>,
    saleProducts: List<AvailableCartItem<SaleCartProduct>>,
    activePromoCode: AvailableCartItem<PromoCodeCartProduct>?,
    onQuantityChanged: (id: String, newQuantity: Int) -> Unit,
    onRemoveProduct: (id: String) -> Unit,
    onRemovePromoCode: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier goes on the Card only. The inner Column keeps its own padding and
    // fill.
    Card(
        modifier = modifier,
        elevation = 6.dp
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 30.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(30.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Rows are drawn in a fixed order: default products, then sale products, then the
            // promo code. They are spaced 30dp apart. Empty lists add no rows.
            defaultProducts.forEach {
                ProductItem(
                    it,
                    onQuantityChanged,
                    onRemoveProduct
                )
            }
            saleProducts.forEach {
                SaleItem(
                    it,
                    onQuantityChanged,
                    onRemoveProduct
                )
            }
            // A null promo code adds no row, so with both lists empty the card shows only its
            // padding.
            if (activePromoCode != null) {
                PromoCodeItem(
                    activePromoCode,
                    onRemovePromoCode
                )
            }
        }
    }
}
