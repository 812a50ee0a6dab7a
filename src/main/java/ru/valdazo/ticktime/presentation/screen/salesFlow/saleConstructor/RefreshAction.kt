/*
 * Builds a no-argument callback that asks the view model to refresh.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor

@Suppress("FunctionName")
fun RefreshAction(viewModel: SaleConstructorViewModel): () -> Unit =
    { viewModel.refresh() }
