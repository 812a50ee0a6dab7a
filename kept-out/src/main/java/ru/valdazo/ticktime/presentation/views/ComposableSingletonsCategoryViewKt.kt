/*
 * Holds two stored composable lambdas that each draw CategoryView for the same fixed category
 * named Pizza. They differ only in the selection flag.
 */
package ru.valdazo.ticktime.presentation.views

import androidx.compose.runtime.Composable
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory

public object `ComposableSingletons$CategoryViewKt` {
  internal val lambda_1: @Composable () -> Unit = {
    CategoryView(
      categoryData = ProductCategory(
        id = 0L,
        name = "Pizza",
        url = "",
        weight = 0,
        deleted = false,
      ),
      isSelected = true,
    )
  }

  /**
   * Uses the same category data as lambda_1 but with isSelected false, so the pair shows both
   * selection states.
   */
  internal val lambda_2: @Composable () -> Unit = {
    CategoryView(
      categoryData = ProductCategory(
        id = 0L,
        name = "Pizza",
        url = "",
        weight = 0,
        deleted = false,
      ),
      isSelected = false,
    )
  }
}
