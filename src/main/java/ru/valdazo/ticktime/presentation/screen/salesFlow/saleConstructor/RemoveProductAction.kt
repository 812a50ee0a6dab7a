package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor

/**
 * Arguments keep their order: category id first, then product index.
 */
@Suppress("FunctionName")
fun RemoveProductAction(viewModel: SaleConstructorViewModel): (Long, Int) -> Unit =
    { categoryId, productIndex ->
        viewModel.removeProduct(categoryId, productIndex)
    }
