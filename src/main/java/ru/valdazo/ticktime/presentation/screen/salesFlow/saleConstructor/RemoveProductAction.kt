package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor

/**
 * Arguments keep their order: category id first, then product sale id.
 */
@Suppress("FunctionName")
fun RemoveProductAction(viewModel: SaleConstructorViewModel): (Long, Int) -> Unit =
    { categoryId, productSaleId ->
        viewModel.removeProduct(categoryId, productSaleId)
    }
