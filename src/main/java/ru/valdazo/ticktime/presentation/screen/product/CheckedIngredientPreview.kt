/*
 * Shows IngredientForRemove in its removed state, with placeholder text and a click that does
 * nothing.
 */
package ru.valdazo.ticktime.presentation.screen.product

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview(showBackground = true)
internal fun CheckedIngredientPreview() =
    IngredientForRemove(name = "name", isRemoved = true, onClick = {})
