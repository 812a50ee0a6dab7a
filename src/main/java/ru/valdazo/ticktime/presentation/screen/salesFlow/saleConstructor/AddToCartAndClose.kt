/*
 * Builds one callback that adds the current selection to the cart first and then pops the back
 * stack.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor

@Suppress("FunctionName")
fun AddToCartAndClose(
    viewModel: SaleConstructorViewModel,
    popBackStack: () -> Unit,
): () -> Unit =
    {
        viewModel.addToCart()
        popBackStack()
    }
