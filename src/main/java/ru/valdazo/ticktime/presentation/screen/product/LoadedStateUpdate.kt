/*
 * Reducer that fills the screen state once product details have loaded. It takes the fetched
 * details, the chosen variant, ingredient lists and receiving details, asks the model for its
 * options, the options selectable for that variant and the cost per unit, then writes them all in
 * one copy with loading turned off.
 */
package ru.valdazo.ticktime.presentation.screen.product

import ru.valdazo.ticktime.data.entity.local.ReceivingDetails
import ru.valdazo.ticktime.data.entity.local.product.ProductFilter
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetails
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsInnerProduct
import ru.valdazo.ticktime.extension.checkReceivingAvailability
import ru.valdazo.ticktime.presentation.uientity.UIFavoriteState

class LoadedStateUpdate(
    private val productDetails: ProductDetails?,
    private val model: BaseProductDetailsViewModel,
    private val selectedProduct: ProductDetailsInnerProduct,
    private val productIngredientsForAdd: List<PickableIngredient>,
    private val productIngredientsForRemove: List<SelectableIngredient>,
    private val filters: List<ProductFilter>,
    private val receivingDetails: ReceivingDetails,
    private val maxQuantity: Int?
) : (BaseProductDetailsViewModel.State) -> BaseProductDetailsViewModel.State {

    override fun invoke(state: BaseProductDetailsViewModel.State): BaseProductDetailsViewModel.State {
        // Missing details count as not favorite, so the favorite indicator still gets a value when
        // productDetails is null.
        val isFavorite = productDetails?.isFavorite ?: false
        // Each load resets totalQuantity to one, enables the button only when the selected product
        // can be received as described, and falls back to MAX_TOTAL_QUANTITY when no maxQuantity
        // is given.
        return state.copy(
            isLoading = false,
            productDetails = productDetails,
            uiFavoriteState = UIFavoriteState.toFavoriteState(isFavorite),
            options = model.options,
            selectedProduct = selectedProduct,
            selectableOptions = model.findAvailableOptionsFor(selectedProduct),
            ingredientsForAdd = productIngredientsForAdd,
            ingredientsForRemove = productIngredientsForRemove,
            filters = filters,
            isButtonEnabled = selectedProduct.checkReceivingAvailability(receivingDetails),
            receivingMethod = receivingDetails.receivingMethod,
            costPerUnit = model.calculateCostPerUnit(
                selectedProduct.price, productIngredientsForAdd
            ),
            totalQuantity = 1,
            maxQuantity = maxQuantity ?: ProductDetailsViewModel.MAX_TOTAL_QUANTITY
        )
    }
}
