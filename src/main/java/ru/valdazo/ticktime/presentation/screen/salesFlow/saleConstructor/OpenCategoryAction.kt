package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor

/**
 * Passes the category id straight to openCategory, with no check.
 */
@Suppress("FunctionName")
private fun OpenCategoryAction(viewModel: SaleConstructorViewModel): (Long) -> Unit =
    { id -> viewModel.openCategory(id) }
