/*
 * Holds two composable lambdas that each build a fixed Product and pass it to ProductView with
 * callbacks that do nothing, so the view can be drawn without live data. The two samples differ in
 * image URL, basket and cart flags, favorite state, placeholder drawable and receiving method.
 * That gives two contrasting renderings of the same product, with identical price data.
 */
package ru.valdazo.ticktime.presentation.views

import androidx.compose.runtime.Composable
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.presentation.uientity.UIFavoriteState

public object `ComposableSingletons$ProductViewKt` {
  /**
   * The first sample has a remote imageUrl, existsInBasket false but isInCart true, and
   * favoriteState built from false. It uses the pizza_placeholder resource and
   * ReceivingMethod.Unknown, and all three callbacks are empty, so interactions change nothing.
   */
  internal val lambda_1: @Composable () -> Unit = {
    ProductView(
      productData = Product(
        id = 1L,
        name = "pizza name",
        description = "",
        imageUrl =
            "http://dev.shop.example/images/products/mini/7a9e10c2-9c4b-4fc5-b899-516f0fc88185.png",
        priceData = Product.VariantsDependableData(minVariant = -1L, minPrice = 299.99f, allVariants = emptyList(), freeAdditionIds = emptyList(), canBeDelivered = false, canBeDiscounted = false, isExcluded = false),
        categoryId = -1,
        existsInBasket = false,
        discontinued = false,
        categories = emptyList(),
        variants = emptyList(),
        additions = emptyList(),
      ),
      favoriteState = UIFavoriteState.toFavoriteState(false),
      promocodes = emptyList(),
      placeholderImageRes = R.drawable.pizza_placeholder,
      isInCart = true,
      receivingMethod = ReceivingMethod.Unknown,
      onBuyRequest = {  },
      onFavoriteChange = {  },
      onSelectAddress = {  },
    )
  }

  /**
   * The second sample mirrors the first with opposite values: an empty imageUrl, existsInBasket
   * true but isInCart false, and favoriteState built from true. It uses the ic_pizza_preview
   * resource and ReceivingMethod.Delivery, while minPrice stays at 299.99.
   */
  internal val lambda_2: @Composable () -> Unit = {
    ProductView(
      productData = Product(
        id = 1L,
        name = "pizza name",
        description = "",
        imageUrl = "",
        priceData = Product.VariantsDependableData(minVariant = -1L, minPrice = 299.99f, allVariants = emptyList(), freeAdditionIds = emptyList(), canBeDelivered = false, canBeDiscounted = false, isExcluded = false),
        categoryId = -1,
        existsInBasket = true,
        discontinued = false,
        categories = emptyList(),
        variants = emptyList(),
        additions = emptyList(),
      ),
      favoriteState = UIFavoriteState.toFavoriteState(true),
      promocodes = emptyList(),
      placeholderImageRes = R.drawable.ic_pizza_preview,
      isInCart = false,
      receivingMethod = ReceivingMethod.Delivery,
      onBuyRequest = {  },
      onFavoriteChange = {  },
      onSelectAddress = {  },
    )
  }
}
