package ru.valdazo.ticktime.presentation.screen.product

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.sales.ProductForSale
import ru.valdazo.ticktime.data.repository.AddressRepository
import ru.valdazo.ticktime.data.repository.AuthRepository
import ru.valdazo.ticktime.data.repository.ProductRepository
import ru.valdazo.ticktime.extension.contains
import ru.valdazo.ticktime.extension.getOrThrow

@HiltViewModel
class SaleProductDetailsViewModel @Inject constructor(
    authRepository: AuthRepository,
    private val productRepository: ProductRepository,
    addressRepository: AddressRepository,
    savedStateHandle: SavedStateHandle,
) : BaseProductDetailsViewModel(
    authRepository,
    productRepository,
    addressRepository,
) {

    private val saleId: Long = savedStateHandle.getOrThrow("saleCategoryId")
    private val saleCategoryMaxItems: Int = savedStateHandle.getOrThrow("saleMaxItems")
    private val saleCategoryChosenItems: Int = savedStateHandle.getOrThrow("saleChosenItems")

    /**
     * A null product leaves the current state untouched.
     */
    fun setProduct(product: Product?) = viewModelScope.launch {
        product ?: return@launch
        val productDetails = productRepository.fetchProductDetails(product.id)
        // The quantity is capped at what the category still allows. For example, max 5 with 2
        // chosen gives 3.
        load(
            productDetails = productDetails?.run {
                // Keeps only the variants the sale product lists, with their own receiving methods
                // and inaccessible shops. isFree comes from the sale product.
                copy(
                    products = products
                        .filter { product.variants.contains { variant -> variant.id == it.id } },

                    isFree = product.variantsDependableData.isFree,
                )
            },
            maxQuantity = saleCategoryMaxItems - saleCategoryChosenItems
        )
    }

    fun refresh(product: Product?) = setProduct(product)

    // Keeps the quantity within the items still left in the sale category
    override fun onChangeTotalQuantity(quantity: Int) {
        // With max 5 and 2 chosen, a request for 4 becomes 3 and a request for 2 stays 2.
        val newQuantity = if (quantity + saleCategoryChosenItems > saleCategoryMaxItems) {
            saleCategoryMaxItems - saleCategoryChosenItems
        } else quantity
        super.onChangeTotalQuantity(newQuantity)
    }

    override fun onAddToCart() {
        val state = state.value
        val productDetails = state.productDetails
        if (productDetails != null) {
            // The item goes out as an AddToSale effect rather than to the cart. isEnabled records
            // whether the variant offers the selected receiving method.
            val productForSale = ProductForSale(
                id = productDetails.id,
                variantId = state.selectedProduct.id,
                count = state.totalQuantity,
                name = productDetails.name,
                price = state.costPerUnit,
                saleId = saleId,
                isFree = productDetails.isFree,
                isEnabled = state.selectedProduct.receivingMethods.contains(state.receivingMethod),
                innerProduct = state.selectedProduct,
            )
            sendEffect(BaseProductDetailsViewModel.Effect.AddToSale(productForSale))
        }
    }
}
