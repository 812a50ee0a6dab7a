package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.uientity.UIOptionType
import ru.valdazo.ticktime.presentation.views.QuantityPicker
import ru.valdazo.ticktime.utils.NumberFormatUtils

// One sale cart item: image, name, promotion lines, quantity picker with price
// (or the "unavailable" label) and a remove button.
@Composable
fun SaleItem(
    saleCartProduct: AvailableCartItem<SaleCartProduct>,
    onQuantityChanged: (String, Int) -> Unit,
    onRemoveProduct: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val currency = stringResource(R.string.price_currency)
    // Resolved here because stringResource is composable and cannot be called inside the
    // buildAnnotatedString builder below.
    val ingredientsQuantityUnit = stringResource(R.string.ingredients_quantity_unit)

    // Recomputed only when saleCartProduct changes, not on every recomposition.
    val price = remember(saleCartProduct) { NumberFormatUtils.formatPrice(saleCartProduct.item.totalPrice) }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier.size(70.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Unavailable items are drawn at half opacity. Name and promotion texts switch to
            // colorCadetBlue for the same case.
            Image(
                painter = painterResource(id = R.drawable.ic_promotion_cart),
                contentDescription = "product image",
                modifier = Modifier.size(50.dp).align(Alignment.Center),
                contentScale = ContentScale.FillBounds,
                alpha = if (saleCartProduct.isAvailable()) 1f else 0.5f
            )
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "${stringResource(R.string.cart_sale_label)} ${saleCartProduct.item.name}",
                color = if (saleCartProduct.isAvailable()) colorDavysGrey else colorCadetBlue,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 16.sp,
                letterSpacing = 0.sp
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.Start
            ) {
                saleCartProduct.item.promotionItems.forEach { promo ->
                    val innerProductDescription =
                        promo.product.innerProduct?.let { UIOptionType.toInnerProductDescription(it) } ?: ""
                    Text(
                        text = buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    fontWeight = FontWeight.SemiBold
                                )
                            ) {
                                // The product name must not be empty, or its space would end up
                                // inside the parentheses. For example, a name "Tea" with count 2
                                // renders as "Tea (2 <unit>)" in semibold.
                                val text =
                                    "${promo.product.name} (${promo.product.count} $ingredientsQuantityUnit)"
                                // trim only strips the ends, so spaces inside the text stay.
                                append(text.trim())
                            }
                            // A missing inner product maps to "", so the extra line is added only
                            // when there is a description, never as a blank line.
                            if (innerProductDescription.isNotEmpty()) {
                                append("\n")
                                append(innerProductDescription)
                            }
                        },
                        color = if (saleCartProduct.isAvailable()) colorDavysGrey else colorCadetBlue,
                        fontSize = 10.sp,
                        lineHeight = 12.sp,
                        letterSpacing = 0.sp
                    )
                }
            }
            Row(
                modifier = Modifier.padding(top = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(22.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Unavailable items show a label instead of the picker and price, so their
                // quantity cannot be changed, only removed.
                if (saleCartProduct.isAvailable()) {
                    // minCount = 1 keeps the picker from reaching zero. Removing the item goes
                    // through the trash icon instead.
                    QuantityPicker(
                        count = saleCartProduct.item.quantity,
                        onCountChange = remember(onQuantityChanged, saleCartProduct) {
                            { quantity -> onQuantityChanged(saleCartProduct.item.id, quantity) }
                        },
                        minCount = 1
                    )
                    Text(
                        text = "$price $currency",
                        color = colorDavysGrey,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 14.sp,
                        letterSpacing = 0.sp
                    )
                } else {
                    Text(
                        text = stringResource(R.string.cart_sale_disable_label),
                        color = colorCadetBlue,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 14.sp,
                        letterSpacing = 0.sp
                    )
                }
            }
        }
        val painterTrash = painterResource(id = R.drawable.ic_trash)
        Icon(
            painter = painterTrash,
            contentDescription = "remove product",
            tint = colorCadetBlue,
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(
                    bounded = false,
                    radius = 24.dp
                ),
                onClick = remember(onRemoveProduct, saleCartProduct) {
                    { onRemoveProduct(saleCartProduct.item.id) }
                }
            )
        )
    }
}
