/*
 * Previews Nutrition with four values that have long fractional parts, to show how it displays
 * unrounded floats.
 */
package ru.valdazo.ticktime.presentation.screen.product

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
internal fun NutritionPreview() =
    Nutrition(
        fats = 1.111111f,
        proteins = 2.222222f,
        carbohydrates = 3.333333f,
        calories = 4.44444f
    )
