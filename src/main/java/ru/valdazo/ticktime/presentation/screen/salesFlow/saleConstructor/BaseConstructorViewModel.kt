/*
 * Drives a sale-builder screen where the user fills each sale category with chosen products up to
 * that category's required count. Public helpers and the receiving-details flow send events, and
 * handleEvent routes each one to a handler. Each handler rebuilds the category list immutably and
 * writes it back through setState, usually via updatePrice, which also recomputes the price,
 * clears the loading flag and decides whether the button is enabled. Subclasses provide loading,
 * promo-code handling and adding to the cart. They also call subscribeOnReceivingDetailsFlow so
 * that changes to the receiving method recheck whether chosen products are available.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.data.entity.local.ReceivingDetails
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.promocode.PromoCodeResponse
import ru.valdazo.ticktime.data.entity.local.sales.ProductForSale
import ru.valdazo.ticktime.data.entity.local.sales.UISaleCategory
import ru.valdazo.ticktime.data.repository.AddressRepository
import ru.valdazo.ticktime.extension.checkReceivingAvailability

abstract class BaseConstructorViewModel(
    private val addressRepository: AddressRepository
) : BaseMviViewModel<BaseConstructorViewModel.State, BaseConstructorViewModel.Event, BaseConstructorViewModel.Effect>() {

    /**
     * Screen state. The price stays 0 until every category is filled. The button is enabled when
     * the price minus the discount is not negative, or when isPromoCode is true.
     */
    data class State(
        val isLoading: Boolean = false,
        val isPromoCode: Boolean = false,
        val saleName: String = "",
        val categories: List<UISaleCategory>? = null,
        val price: Float = 0f,
        val discount: Float = 0f,
        val fixedPrice: Float = 0f,
        val isButtonEnabled: Boolean = false,
        val receivingMethod: ReceivingMethod = ReceivingMethod.Delivery

    ) : ViewState

    sealed class Event : ViewEvent {
        data class Load(val saleId: Long?) : Event()
        data class AddSale(val sale: ProductForSale?) : Event()
        data class OpenCategory(val id: Long) : Event()
        data class RemoveProduct(val categoryId: Long, val productIndex: Int) : Event()
        data class QuantityChanged(
            val quantity: Int,
            val categoryId: Long,
            val productIndex: Int
        ) : Event()

        data class SetPromoCodePresents(val promoCode: PromoCodeResponse) : Event()
        data object AddToCart : Event()
        data class ApplyReceivingMethod(val receivingDetails: ReceivingDetails) : Event()
    }

    sealed class Effect : ViewSideEffect {

        data class OpenCategory(
            val id: Long,
            val name: String,
            val chosenItems: Int,
            val maxItems: Int,
            val products: List<Product>
        ) : Effect()
    }


    /**
     * Starts in loading. Only updatePrice clears the flag, so the flag stays set until a handler
     * reaches updatePrice.
     */
    override fun getInitialState() = State(isLoading = true)

    /**
     * Dispatches each event to its handler. Jobs returned by the overridable handlers are ignored
     * here.
     */
    override fun handleEvent(event: Event) {
        when (event) {
            is Event.Load -> onLoading()
            is Event.OpenCategory -> onOpenCategory(event.id)
            is Event.AddSale -> onAddSale(event.sale)
            is Event.SetPromoCodePresents -> onSetPromoCode(event.promoCode)
            is Event.RemoveProduct -> onRemoveProduct(event.categoryId, event.productIndex)
            is Event.QuantityChanged -> {
                onQuantityChanged(
                    event.quantity,
                    event.categoryId,
                    event.productIndex
                )
            }
            is Event.AddToCart -> onAddToCart()
            is Event.ApplyReceivingMethod -> onApplyReceivingMethod(event.receivingDetails)
        }
    }

    /**
     * Null sales are dropped here before any event is sent.
     */
    fun addSale(sale: ProductForSale?) {
        if (sale == null) return
        sendEvent(Event.AddSale(sale))
    }

    fun openCategory(id: Long) = sendEvent(Event.OpenCategory(id))
    fun removeProduct(categoryId: Long, productIndex: Int) =
        sendEvent(Event.RemoveProduct(categoryId, productIndex))

    fun quantityChanged(quantity: Int, categoryId: Long, productIndex: Int) =
        sendEvent(Event.QuantityChanged(quantity, categoryId, productIndex))

    /**
     * Every emission becomes an ApplyReceivingMethod event, so availability updates go through
     * handleEvent like user actions. The collection lives in viewModelScope, and each call starts
     * another collection.
     */
    protected fun subscribeOnReceivingDetailsFlow() {
        addressRepository
            .getReceivingDetailsFlow()
            .onEach { receivingDetails -> sendEvent(Event.ApplyReceivingMethod(receivingDetails)) }
            .launchIn(viewModelScope)
    }

    /**
     * Default does nothing and returns a fresh Job, so subclasses override it only if they need
     * loading.
     */
    protected open fun onLoading(): Job {
        return Job()
    }

    /**
     * Default ignores the promo code. Subclasses that support promo codes override it.
     */
    protected open fun onSetPromoCode(promoCode: PromoCodeResponse): Job {
        return Job()
    }

    protected abstract fun onAddToCart(): Job

    /**
     * Adds a sale to the category whose id equals the sale's saleId. If that category already
     * holds an entry equal (by ==) to the incoming sale, the entry's count grows by the incoming
     * count; otherwise the sale is appended. A null sale or an unmatched saleId leaves the
     * categories as they were. Null categories become an empty list. Availability is then
     * refreshed and updatePrice stores the result.
     */
    private fun onAddSale(productForSale: ProductForSale?) {
        setState { copy(isLoading = true) }


        val newCategories = state.value.categories?.map {
            if (productForSale != null && productForSale.saleId == it.id) {
                val newProducts =
                    if (it.chosenProducts.find { innerSale -> innerSale == productForSale } != null) {
                        it.chosenProducts.map { innerSale ->
                            if (innerSale == productForSale) {
                                innerSale.copy(
                                    count = innerSale.count + productForSale.count
                                )
                            } else {
                                innerSale
                            }
                        }
                    } else {
                        it.chosenProducts + productForSale.copy(
                            price = productForSale.price
                        )
                    }
                // productsCounter is the sum of counts, not the number of entries. Two entries
                // with counts 2 and 1 give 3.
                it.copy(chosenProducts = newProducts, productsCounter = newProducts.sumOf { sale -> sale.count })
            } else {
                it
            }
        } ?: listOf()

        val updatedCategories = updateProductsAvailability(newCategories)

        updatePrice(updatedCategories)
    }

    /**
     * Only the isEnabled flags change here, so the price already in state is reused rather than
     * recalculated. The new receiving method is stored as well.
     */
    private fun onApplyReceivingMethod(receivingDetails: ReceivingDetails) {
        val newCategories = state.value.categories ?: listOf()

        val updatedCategories =
            updateProductsAvailability(categories = newCategories, receivingDetails)

        setState {
            copy(
                categories = updatedCategories,
                isButtonEnabled = checkButtonAvailability(updatedCategories, state.value.price),
                receivingMethod = receivingDetails.receivingMethod
            )
        }
    }

    /**
     * Removes the entry at productIndex in the matching category and recounts its products. An
     * index outside the list makes removeAt throw. Availability is not rechecked because the
     * remaining entries are unchanged.
     */
    private fun onRemoveProduct(categoryId: Long, productIndex: Int) {
        setState { copy(isLoading = true) }
        val newCategories = state.value.categories?.map {
            if (it.id == categoryId) {
                val innerProducts = it.chosenProducts.toMutableList()
                innerProducts.removeAt(productIndex)
                it.copy(
                    chosenProducts = innerProducts,
                    productsCounter = innerProducts.sumOf { sale -> sale.count }
                )
            } else {
                it
            }
        } ?: listOf()

        updatePrice(newCategories)
    }

    /**
     * Changes the count of one chosen product. Categories with isPresented set are never edited. A
     * quantity of 0, or one above the category's count, is ignored. Otherwise the change applies
     * if the new total fits or the quantity goes down. Example: count 3, counter 3, entry count 1,
     * quantity 2 gives 3 - 1 + 2 = 4 > 3 and is not a decrease, so it is ignored. Quantity 0 for
     * the same entry is rejected by the first check.
     */
    private fun onQuantityChanged(
        quantity: Int,
        categoryId: Long,
        productIndex: Int
    ) {
        setState { copy(isLoading = true) }
        val newCategories = state.value.categories?.map { category ->
            if (category.id == categoryId && !category.isPresented) {
                val newInnerProducts = category.chosenProducts.mapIndexed { index, sale ->
                    if (index == productIndex) {
                        if (quantity != 0 && quantity <= category.count) {
                            // once the category is full, only decreasing is allowed
                            if (category.productsCounter - sale.count + quantity <= category.count
                                || quantity < sale.count
                            ) {
                                sale.copy(count = quantity)
                            } else {
                                sale
                            }
                        } else {
                            sale
                        }
                    } else {
                        sale
                    }
                }

                category.copy(
                    chosenProducts = newInnerProducts,
                    productsCounter = newInnerProducts.sumOf { it.count }
                )
            } else {
                category
            }
        } ?: listOf()

        updatePrice(newCategories)
    }

    /**
     * An unknown id returns silently with no effect. Each offered product is copied with the
     * category's isFree flag written into its variant data, so the next screen knows those items
     * cost nothing.
     */
    private fun onOpenCategory(id: Long) {
        val currentCategory = state.value.categories?.find { it.id == id } ?: return
        val saleName = state.value.saleName
        val chosenItems = currentCategory.productsCounter
        val maxItems = currentCategory.count
        val products = currentCategory.remoteProducts?.map {
            it.copy(
                variantsDependableData = it.variantsDependableData.copy(
                    isFree = currentCategory.isFree
                )
            )
        } ?: listOf()
        sendEffect(
            Effect.OpenCategory(
                id,
                saleName,
                chosenItems,
                maxItems,
                products
            )
        )
    }

    /**
     * Callers pass a list that is already updated. One setState stores the categories, the price
     * and the button flag, and ends loading.
     */
    protected fun updatePrice(categories: List<UISaleCategory>) {
        val newPrice = calculatePrice(categories)
        setState {
            copy(
                isLoading = false,
                categories = categories,
                price = newPrice,
                isButtonEnabled = checkButtonAvailability(categories, newPrice)
            )
        }
    }

    /**
     * Marks each chosen product enabled or disabled for the given receiving details. When none are
     * given, the repository's last value is read, once for every product. A product's innerProduct
     * check takes precedence, and the sale's own check is used only when innerProduct is null.
     */
    protected fun updateProductsAvailability(
        categories: List<UISaleCategory>,
        receivingDetails: ReceivingDetails? = null
    ): List<UISaleCategory> {
        val newCategories = categories.map { category ->
            val newChosenProducts = category.chosenProducts.map { sale ->
                val rDetails = receivingDetails ?: addressRepository.getReceivingDetailsLastValue()
                sale.copy(
                    isEnabled = sale.innerProduct?.checkReceivingAvailability(rDetails)
                        ?: sale.checkReceivingAvailability(rDetails)
                )
            }
            category.copy(chosenProducts = newChosenProducts)
        }
        return newCategories
    }

    /**
     * Returns a ready-made sale entry only when the set holds exactly one product and its first
     * variant has no options. A product with no variants counts as having none. Whether the entry
     * is enabled depends on the receiving method currently in state. Any other case yields null.
     */
    protected fun findSingleVariantProductIn(
        setProducts: List<Product>,
        setCount: Int,
        saleId: Long
    ): ProductForSale? {

        val singleProduct = if (setProducts.size == 1) {
            setProducts.firstOrNull()?.let {
                val isVariant = it.variants.firstOrNull()?.hasOptions ?: false
                if (!isVariant) {
                    ProductForSale.createFromProduct(
                        product = it,
                        count = setCount,
                        saleId = saleId,
                        isEnabled = it.variantsDependableData
                            .receivingMethods
                            .contains(state.value.receivingMethod)
                    )
                } else {
                    null
                }
            }
        } else {
            null
        }

        return singleProduct
    }

    /**
     * The price is 0 unless the total of chosen counts equals the total required. When they match,
     * each non-free category adds count × price for its entries, summed as Double. Example: a
     * category needing 2 with one entry of count 2 at 150, plus a free category, gives 300.
     */
    private fun calculatePrice(categories: List<UISaleCategory>): Float {
        val allProductsCount = categories.sumOf { it.count }
        val chosenProductsCount = categories.sumOf { it.productsCounter }

        return if (allProductsCount != chosenProductsCount) 0f else {
            categories.sumOf { category ->
                if (category.isFree) 0.0 else category.chosenProducts.sumOf {
                    (it.count * it.price).toDouble()
                }
            }.toFloat()
        }
    }


    /**
     * The button needs three things: each category's counter equals its count, every chosen
     * product is enabled, and the price minus the state's discount is not negative unless
     * isPromoCode is set. With an empty list both category checks pass. Example: price 300 and
     * discount 500 give -200, so the button is enabled only with a promo code.
     */
    internal fun checkButtonAvailability(
        categories: List<UISaleCategory>,
        price: Float
    ): Boolean {
        val areAllCategoriesConfigured = categories.all { it.productsCounter == it.count }
        val isEverythingAvailable =
            categories.all { category ->
                category.chosenProducts.all { it.isEnabled }
            }
        return isEverythingAvailable &&
                areAllCategoriesConfigured &&
                (price - state.value.discount >= 0 || state.value.isPromoCode)
    }
}
