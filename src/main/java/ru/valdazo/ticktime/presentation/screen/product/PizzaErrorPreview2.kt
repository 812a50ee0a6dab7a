/*
 * Shows the static pizza placeholder drawable when a subcomposed Coil image fails to load,
 * whatever the error.
 */
package ru.valdazo.ticktime.presentation.screen.product

import androidx.compose.runtime.Composable

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.views.PizzaPreview

/**
 * The receiver and Error parameter match the error slot's lambda type, so this function can be
 * passed there directly.
 */
@Composable
internal fun SubcomposeAsyncImageScope.PizzaErrorPreview2(it: AsyncImagePainter.State.Error) =
    PizzaPreview(R.drawable.ic_pizza_preview)
