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
import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct
import ru.valdazo.ticktime.data.entity.local.sales.ProductForSale
import ru.valdazo.ticktime.presentation.theme.ColorCadetBlue
import ru.valdazo.ticktime.presentation.theme.ColorDavysGrey
import ru.valdazo.ticktime.presentation.uientity.UIOptionType
import ru.valdazo.ticktime.utils.NumberFormatUtils

// Draws one promo code entry in the cart, with its discount, included products
// and remove action.

@Composable
fun PromoCodeItem(
    activePromoCode: AvailableCartItem<PromoCodeCartProduct>,
    onRemovePromoCode: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on the promo code item, so the price is formatted again only when that item changes.
    // It is formatted even when the discount line below is hidden.
    val discountResult = remember(activePromoCode) {
        NumberFormatUtils.formatPrice(activePromoCode.item.discount)
    }
    val ingredientUnit = stringResource(id = R.string.ingredients_quantity_unit)
    // The outer column and the nested product column share this spacing.
    val arrangementSpacedBy = 5.dp
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        modifier = modifier,
    ) {
        // A 70dp box around a centred 50dp image leaves a 10dp margin on each side.
        Box(
            modifier = Modifier.size(70.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_promotion_cart),
                contentDescription = "product image",
                contentScale = ContentScale.FillBounds,
                modifier = Modifier.Companion
                    .size(50.dp)
                    .align(Alignment.Companion.Center),
                alpha = if (activePromoCode.isAvailable) {
                    1.0f
                } else {
                    0.5f
                }
            )
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(arrangementSpacedBy),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.weight(1.0f)
        ) {
            Text(
                text = stringResource(id = R.string.cart_promo_code_label) + " " +
                        activePromoCode.item.promoCodeValue,
                color = if (activePromoCode.isAvailable) {
                    ColorDavysGrey
                } else {
                    ColorCadetBlue
                },
                fontSize = 12.sp,
                fontWeight = FontWeight.Companion.SemiBold,
                letterSpacing = 0.sp,
                lineHeight = 16.sp
            )
            // The discount line appears only for a positive discount. Zero or negative values show
            // nothing.
            if (activePromoCode.item.discount > 0.0f) {
                Text(
                    text = stringResource(
                        id = R.string.cart_promocode_discount,
                        discountResult
                    ),
                    color = if (activePromoCode.isAvailable) {
                        ColorDavysGrey
                    } else {
                        ColorCadetBlue
                    },
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Companion.Normal,
                    letterSpacing = 0.sp,
                    lineHeight = 12.sp
                )
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(arrangementSpacedBy),
                horizontalAlignment = Alignment.Start,
            ) {
                // Products from every present set are flattened into one list in set order. A
                // product found in two sets gets two rows, and an empty presentsSets list shows no
                // rows.
                val products = mutableListOf<ProductForSale>()
                activePromoCode.item.presentsSets.forEach {
                    products.addAll(it.products)
                }
                products.forEach {
                    // A null innerProduct gives an empty string, which the isNotEmpty check below
                    // treats as having no second line.
                    val presentOptionsText = it.innerProduct?.let { innerProduct ->
                        UIOptionType.toInnerProductDescription(innerProduct)
                    } ?: ""
                    Text(
                        text = buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    fontWeight = FontWeight.Companion.SemiBold
                                )
                            ) {
                                // The text always ends with ")", so trim can only remove
                                // whitespace at the start of the name.
                                append(
                                    "${it.name} (${it.count} $ingredientUnit)".trim()
                                )
                            }
                            if (presentOptionsText.isNotEmpty()) {
                                append("\n")
                                append(presentOptionsText)
                            }
                        },
                        color = if (activePromoCode.isAvailable) {
                            ColorDavysGrey
                        } else {
                            ColorCadetBlue
                        },
                        fontSize = 10.sp,
                        letterSpacing = 0.sp,
                        lineHeight = 12.sp
                    )
                }
            }

            if (!activePromoCode.isAvailable) {
                Text(
                    text = stringResource(id = R.string.cart_promo_code_disable_label),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Companion.SemiBold,
                    color = ColorCadetBlue,
                    letterSpacing = 0.sp,
                    lineHeight = 14.sp,
                    modifier = Modifier.padding(top = 14.dp)
                )
            }
        }
        // The remove action stays enabled even when the promo code is unavailable, so an unusable
        // code can still be removed from the cart.
        Icon(
            painter = painterResource(id = R.drawable.ic_trash),
            contentDescription = "remove product",
            modifier = Modifier.padding(top = 20.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(
                        bounded = false,
                        radius = 24.dp
                    ),
                    enabled = true,
                    onClick = onRemovePromoCode
                ),
            tint = ColorCadetBlue
        )
    }
}
