/*
 * Builds a callback that forwards quantity, category id and product index to the view model in
 * that same order.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor

@Suppress("FunctionName")
fun QuantityChangedAction(viewModel: SaleConstructorViewModel): (Int, Long, Int) -> Unit =
    { quantity, categoryId, productIndex ->
        viewModel.quantityChanged(quantity, categoryId, productIndex)
    }
