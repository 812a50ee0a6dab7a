/*
 * Drives the regular product details screen on top of BaseProductDetailsViewModel. refresh fetches
 * the details for the product id taken from the saved state, optionally narrows their variants,
 * and passes the result to the base class's load. onAddToCart then reads the resulting screen
 * state and makes one addDefaultProduct call on the cart repository. That call carries the chosen
 * variant, the total quantity, the unit cost and the ingredient edits. Adding does nothing while
 * the state has no product details or the quantity is zero or less.
 */
package ru.valdazo.ticktime.presentation.screen.product

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.valdazo.ticktime.data.entity.local.product.QuantitativeIngredient
import ru.valdazo.ticktime.data.entity.local.product.productDetails.DetailsProductArguments
import ru.valdazo.ticktime.data.repository.AddressRepository
import ru.valdazo.ticktime.data.repository.AuthRepository
import ru.valdazo.ticktime.data.repository.CartRepository
import ru.valdazo.ticktime.data.repository.ProductRepository
import ru.valdazo.ticktime.extension.getOrThrow

/**
 * Hilt supplies every dependency; three repositories go to the base class, and this class keeps
 * the product and cart repositories for its own calls.
 */
@HiltViewModel
class ProductDetailsViewModel @Inject constructor(
    productRepository: ProductRepository,
    cartRepository: CartRepository,
    addressRepository: AddressRepository,
    authRepository: AuthRepository,
    savedStateHandle: SavedStateHandle,
) : BaseProductDetailsViewModel(
    authRepository,
    productRepository,
    addressRepository,
) {

    /**
     * Read once at construction, so every fetch and cart write uses this id.
     */
    private val productId: Long = savedStateHandle.getOrThrow("productId")

    /**
     * Plain constructor parameters are not properties, so they are stored here to be reachable
     * later.
     */
    private val productRepository: ProductRepository = productRepository
    private val cartRepository: CartRepository = cartRepository

    /**
     * Each call starts a new coroutine, so overlapping refreshes each call load. With null
     * arguments every variant is kept, and a null fetch result stays null.
     */
    fun refresh(detailsProductArguments: DetailsProductArguments?) = viewModelScope.launch {
        var productDetails = productRepository.fetchProductDetails(productId)
        // Only the products from the requested categories are kept
        detailsProductArguments?.run {
            productDetails = productDetails?.let {
                it.copy(
                    products = it.products.filter { product ->
                        categories.contains(product.id)
                    }
                )
            }
        }
        load(productDetails)
    }

    override fun onAddToCart() {
        viewModelScope.launch {
            // One snapshot, so every field below comes from the same state.
            val state = state.value

            val productDetails = state.productDetails
            val selectedProduct = state.selectedProduct
            val totalQuantity = state.totalQuantity
            // For example, details present with a quantity of 0 still returns here, and nothing is
            // written.
            if (productDetails == null || totalQuantity <= 0) return@launch

            // Only extra ingredients with an amount above zero and removals marked selected are
            // sent. The rest are dropped. Leaving the screen clears this view model: the write must
            // not be cancelled with its scope.
            withContext(NonCancellable) { cartRepository.addDefaultProduct(
                productId = productId,
                variantId = selectedProduct.id,
                name = productDetails.name,
                imageUrl = productDetails.imageUrl,
                quantity = totalQuantity,
                price = state.costPerUnit,
                receivingMethods = selectedProduct.receivingMethods,
                inaccessibleShops = selectedProduct.inaccessibleShops,
                innerProduct = selectedProduct,
                ingredientsForAdd = state.ingredientsForAdd
                    .filter { it.amount > 0 }
                    .map { QuantitativeIngredient(it.ingredient, it.amount) },
                ingredientsForRemove = state.ingredientsForRemove
                    .filter { it.isSelected }
                    .map { it.ingredient },
            ) }
        }
    }

    companion object {
        const val MAX_TOTAL_QUANTITY = 99
        const val MIN_TOTAL_QUANTITY = 1
    }
}
