/*
 * Holds the cart screen's composable lambdas as fields of a single Kotlin object, so each lambda
 * is created once when the object initializes and is then reused. Callers pass them as slot
 * content: button labels, image loading and error states, a title, animated content, and cards
 * built from fixed values.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.presentation.theme.ColorCadetBlue
import ru.valdazo.ticktime.presentation.theme.ColorWhite
import ru.valdazo.ticktime.presentation.views.PizzaPreview

object `ComposableSingletons$CartScreenKt` {
    /**
     * Takes RowScope as its receiver, so it fits the content slot of a row-based button such as
     * one showing the empty-cart label.
     */
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.cart_empty_button),
            color = ColorWhite,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 13.sp)
    }

    /**
     * Loading and error states draw the same placeholder drawable, so a failed image looks the
     * same as one still loading.
     */
    internal val `lambda-2`: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        PizzaPreview(imageResourceId = R.drawable.ic_pizza_preview)
    }

    internal val `lambda-3`: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        PizzaPreview(imageResourceId = R.drawable.ic_pizza_preview)
    }

    internal val `lambda-4`: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.cart_title_promo_code),
            color = ColorCadetBlue,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center)
    }

    /**
     * The second argument is passed positionally as false, and onClick does nothing, so tapping
     * this button inside the animated block has no effect.
     */
    internal val `lambda-5`: @Composable AnimatedVisibilityScope.() -> Unit = {
        PriceButton(title = stringResource(id = R.string.cart_recommend_added_button),
            false,
            onClick = {
                //nothing to do
            })
    }

    /**
     * Every figure is a fixed literal, the promo code is inactive with zero discount, and all
     * three callbacks are no-ops, so this card never changes or reacts.
     */
    internal val `lambda-6`: @Composable () -> Unit = {
        PaymentCard(total = 33234F,
            iiko_bonus = 1000,
            cashback = 1000F,
            promoCode = "",
            promoCodeActive = false,
            discountAmount = 0F,
            onCreateOrder = { },
            onEditPromoCode = { },
            onAddPromoCode = { })
    }

    /**
     * Wraps one literal product with calorie counting on; onCount ignores both arguments and
     * onDelete is empty, so count changes and deletion have no effect.
     */
    internal val `lambda-7`: @Composable () -> Unit = {
        val product = DefaultCartProduct("2",
            1L,
            2L,
            "name",
            "",
            2,
            2398.21f,
            emptyList(),
            emptyList(),
            null)
        val item = AvailableCartItem(product = product, isCalorieCount = true)
        ProductItem(item = item, onCount = { _, _ -> }, onDelete = { })
    }
}
