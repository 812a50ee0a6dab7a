/*
 * Builds one sale bundle from a screen's saved sale id and adds it to the cart. refresh and
 * addToCart only send events. The loading work lives in the onLoading override, and the cart work
 * lives in the onAddToCart override. onLoading fetches the sale details and the product catalogue,
 * turns each product set into a category whose products are narrowed to the allowed variants, and
 * stores everything in the screen state. onAddToCart reads that state, together with the
 * saleDetails field left by the last load, to price the bundle and write it to the cart.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct
import ru.valdazo.ticktime.data.entity.local.sales.SaleDetailsInfo
import ru.valdazo.ticktime.data.entity.local.sales.UISaleCategory
import ru.valdazo.ticktime.data.repository.AddressRepository
import ru.valdazo.ticktime.data.repository.CartRepository
import ru.valdazo.ticktime.data.repository.ProductRepository
import ru.valdazo.ticktime.data.repository.SalesRepository
import ru.valdazo.ticktime.extension.getOrThrow

@HiltViewModel
class SaleConstructorViewModel @Inject constructor(
    private val salesRepository: SalesRepository,
    private val cartRepository: CartRepository,
    private val productRepository: ProductRepository,
    addressRepository: AddressRepository,
    savedStateHandle: SavedStateHandle,
) : BaseConstructorViewModel(addressRepository) {
    /**
     * The same id is sent with every Load event and stored as promotionId on the cart entry.
     */
    private val saleId = savedStateHandle.getOrThrow<Long>("saleConstructorId")
    /**
     * Written only by onLoading and read by onAddToCart. It stays null until a fetch returns
     * details, and it goes back to null if a later refresh fetch returns none.
     */
    private var saleDetails: SaleDetailsInfo? = null

    /**
     * Loading starts as soon as the view model is created; refresh later repeats the same Load
     * with the same id.
     */
    init {
        subscribeOnReceivingDetailsFlow()
        sendEvent(Event.Load(saleId))
    }

    fun refresh() {
        sendEvent(Event.Load(saleId))
    }

    fun addToCart() {
        sendEvent(Event.AddToCart)
    }

    override fun onAddToCart() = viewModelScope.launch {
        setState { copy(isLoading = true) }
        // A fixed price takes precedence; the rest of the full price counts as the discount
        val (price, discount) =
            if (state.value.fixedPrice > 0f) {
                // Example: with price 1000 and fixedPrice 700, the cart gets price 700 and
                // discount 300; with fixedPrice 0 and discount 150, it gets price 850 and discount
                // 150.
                state.value.fixedPrice to (state.value.price - state.value.fixedPrice)
            } else {
                (state.value.price - state.value.discount) to state.value.discount
            }
        // Nothing is added to the cart until sale details have been loaded. The screen closes at
        // once, which clears this view model: the write must not be cancelled with its scope.
        saleDetails?.let { saleDetails -> withContext(NonCancellable) {
            // Each call adds a quantity of 1. If categories is null, the entry is written with an
            // empty item list.
            cartRepository.addSaleProduct(
                promotionId = saleId,
                name = saleDetails.name,
                quantity = 1,
                discount = discount,
                price = price,
                promotionItems = state.value.categories?.flatMap { category ->
                    category.chosenProducts.map {
                        // Every chosen product of every category becomes one item, tagged with
                        // that category's promotionCategoryId and isFree flag.
                        SaleCartProduct.PromotionItem(
                            product = it,
                            promotionCategoryId = category.promotionCategoryId,
                            isFree = category.isFree,
                        )
                    }
                } ?: emptyList()
            )
        } }
    }

    override fun onLoading() = viewModelScope.launch {
        setState { copy(isLoading = true) }
        saleDetails = salesRepository.fetchSaleDetails(saleId)
        val receivedProducts = productRepository.fetchProducts()
        // An empty catalogue is handled like missing details: categories becomes null and loading
        // stops.
        if (saleDetails == null || receivedProducts.isEmpty()) {
            setState { copy(categories = null, isLoading = false) }
        } else {
            // saleDetails is a mutable property, so Kotlin cannot smart-cast it after the null
            // check; let binds a stable local instead.
            saleDetails?.let { saleDetailsInfo ->
                val productSets = createProductsSets(
                    saleDetailsInfo = saleDetailsInfo,
                    products = receivedProducts,
                )
                // The sale's own price is stored as fixedPrice, which onAddToCart then prefers
                // over price minus discount.
                setState {
                    copy(
                        saleName = saleDetailsInfo.name,
                        discount = saleDetailsInfo.discount,
                        fixedPrice = saleDetailsInfo.price,
                    )
                }
                // Availability is worked out first, and the price is then computed from the
                // categories it returns.
                updatePrice(updateProductsAvailability(productSets))
            }
        }
    }

    /**
     * Keeps the order of the sale's product sets, one category per set. Groups whose groupId
     * matches no catalogue product are dropped silently, so a category can end up with no
     * products.
     */
    private fun createProductsSets(saleDetailsInfo: SaleDetailsInfo, products: List<Product>): List<UISaleCategory> {
        return ArrayList<UISaleCategory>().apply {
            saleDetailsInfo.productSets.forEach { saleProductSet ->
                val promotionProducts = ArrayList<Product>()
                saleProductSet.products.forEach { saleProductGroup ->
                    products.find { it.id == saleProductGroup.groupId }?.let { product ->
                        promotionProducts.add(
                            element = product.copy(
                                variants = product.variants.filter {
                                    // Example: a group listing ids 1 and 3, matched to a product
                                    // with variants 1, 2 and 3, yields a copy holding only
                                    // variants 1 and 3.
                                    it.id in saleProductGroup.ids
                                },
                            ),
                        )
                    }
                }
                // A non-null result pre-selects that product, sets the counter to its count and
                // marks the category as presented; otherwise the category starts empty with a
                // counter of 0.
                val singleProduct = findSingleVariantProductIn(
                    setProducts = promotionProducts,
                    setCount = saleProductSet.count,
                    saleId = saleProductSet.id,
                )
                // id and promotionCategoryId both take the set id, and the latter is what the cart
                // stores as the promotion category.
                add(
                    UISaleCategory(
                        id = saleProductSet.id,
                        promotionCategoryId = saleProductSet.id,
                        name = saleProductSet.displayName,
                        count = saleProductSet.count,
                        chosenProducts = singleProduct?.let { listOf(it) } ?: emptyList(),
                        remoteProducts = promotionProducts,
                        productsCounter = singleProduct?.count ?: 0,
                        isPresented = singleProduct != null,
                    )
                )
            }
        }
    }

    companion object {
        const val SALE_CATEGORY_MIN_ITEMS = 1
    }
}
