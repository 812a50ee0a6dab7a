/*
 * Shows the static pizza placeholder drawable while a subcomposed Coil image is still loading.
 */
package ru.valdazo.ticktime.presentation.screen.product

import androidx.compose.runtime.Composable

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.views.PizzaPreview

/**
 * The receiver and Loading parameter match the loading slot's lambda type, so this function can be
 * passed there directly.
 */
@Composable
internal fun SubcomposeAsyncImageScope.PizzaLoadingPreview2(it: AsyncImagePainter.State.Loading) =
    PizzaPreview(R.drawable.ic_pizza_preview)
