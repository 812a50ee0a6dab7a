package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.promocode.PromoCodeResponse
import ru.valdazo.ticktime.data.entity.local.sales.UISaleCategory
import ru.valdazo.ticktime.data.repository.AddressRepository
import ru.valdazo.ticktime.data.repository.ProductRepository
import ru.valdazo.ticktime.data.repository.PromoCodeRepository
import ru.valdazo.ticktime.extension.contains

@HiltViewModel
class PromoCodeConstructorViewModel @Inject constructor(
    private val promoCodeRepository: PromoCodeRepository,
    private val productRepository: ProductRepository,
    addressRepository: AddressRepository
) : BaseConstructorViewModel(addressRepository) {

    private var promoCode: PromoCodeResponse? = null

    init {
        subscribeOnReceivingDetailsFlow()
    }

    fun setPromoCodePresents(promoCode: PromoCodeResponse?) {
        // A null promo code sends no event.
        if (promoCode == null) return
        sendEvent(Event.SetPromoCodePresents(promoCode))
    }

    fun addToCart() {
        sendEvent(Event.AddToCart)
    }

    override fun onAddToCart(): Job {

        return viewModelScope.launch {
            // Nothing is saved unless onSetPromoCode has stored a promo code and categories are
            // non-null; an empty product fetch leaves categories null, so the add silently does
            // nothing. The screen closes at once, which clears this view model: the write must not
            // be cancelled with its scope.
            promoCode?.let { promoCode ->
                state.value.categories?.let {
                    withContext(NonCancellable) {
                        promoCodeRepository.insertPromoCode(
                            promoCode.toDataBaseEntity(
                                it
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onSetPromoCode(promoCode: PromoCodeResponse): Job {
        return viewModelScope.launch {
            setState {
                copy(
                    isLoading = true
                )
            }
            // Stored before the fetch so onAddToCart can use it, even if the product list turns
            // out empty.
            this@PromoCodeConstructorViewModel.promoCode = promoCode

            val products = productRepository.fetchProducts()

            // With no products the screen stops loading but is never marked as a promo code, and
            // categories stay null.
            if (products.isEmpty()) {
                setState {
                    copy(
                        isLoading = false,
                        categories = null
                    )
                }
                return@launch
            }

            val uiModelsSet = createProductsSets(promoCode, products)

            setState {
                copy(
                    isPromoCode = true,
                    saleName = promoCode.valueName,
                    discount = promoCode.discount
                )
            }

            val updatedProducts = updateProductsAvailability(uiModelsSet)

            updatePrice(updatedProducts)
        }
    }


    private fun createProductsSets(
        promoCode: PromoCodeResponse,
        products: List<Product>
    ): List<UISaleCategory> {
        // Inactive presents sets get no category at all.
        return promoCode.presentsSets.filter { it.isActive }
            .map { presentsSet ->
                // Products of each available group, keeping only the variants allowed by the promo code
                val entries = presentsSet.findAvailableProductsGroups().entries.mapNotNull {
                    // A group whose key matches no fetched product gives null and is dropped. A
                    // matched product keeps only the variants listed in that group, possibly none.
                    val productWithAllowedVariants =
                        products.find { product -> it.key == product.id }
                            ?.let { product ->
                                product.copy(variants = product.variants.filter { variant ->
                                    it.value.contains { promoCodeProduct -> promoCodeProduct.id == variant.id }
                                })
                            }
                    productWithAllowedVariants

                }

                val setProducts = entries

                val item =
                    findSingleVariantProductIn(
                        setProducts = setProducts,
                        setCount = presentsSet.count,
                        saleId = presentsSet.id
                    )

                // Holds zero or one item, so productsCounter is that item's count or 0, and
                // isPresented is true only when an item was found.
                val forSale =
                    if (item == null) listOf() else listOf(
                        item
                    )

                UISaleCategory(
                    id = presentsSet.id,
                    promotionCategoryId = presentsSet.id,
                    name = presentsSet.displayName,
                    count = presentsSet.count,
                    chosenProducts = forSale,
                    remoteProducts = setProducts,
                    productsCounter = forSale.sumOf { it.count },
                    isFree = true,
                    isPresented = item != null
                )
            }
    }

}
