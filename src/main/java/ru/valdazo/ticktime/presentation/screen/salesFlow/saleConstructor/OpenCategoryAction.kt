/*
 * Builds a callback that passes a category id to the view model's openCategory.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor

@Suppress("FunctionName")
fun OpenCategoryAction(viewModel: SaleConstructorViewModel): (Long) -> Unit =
    { id -> viewModel.openCategory(id) }
