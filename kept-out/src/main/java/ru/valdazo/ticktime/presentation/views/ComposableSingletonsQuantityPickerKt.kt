/*
 * One composable lambda draws QuantityPicker fixed at 99, and its onChange callback does nothing.
 */
package ru.valdazo.ticktime.presentation.views

import androidx.compose.runtime.Composable

public object `ComposableSingletons$QuantityPickerKt` {
  internal val lambda_1: @Composable () -> Unit = {
    QuantityPicker(
      value = 99,
      onChange = {  },
    )
  }
}
