/*
 * Base MVI view model for a product details screen, where a product is offered as variants that
 * differ in option values and in the ingredients that can be added or removed. A Load event
 * fetches filters, ingredients and receiving details, then rebuilds the private lookup maps and
 * picks a starting variant. Later events (option choice, ingredient amount or removal, favorite
 * toggle, quantity) read those maps and the current state to produce a new State, so they only
 * give results after a Load has filled the maps. Public methods only wrap events through
 * sendEvent, and handleEvent routes each one to its handler. Subclasses supply add-to-cart and may
 * change how quantity updates are handled.
 */
package ru.valdazo.ticktime.presentation.screen.product

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.data.entity.local.ReceivingDetails
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.Ingredient
import ru.valdazo.ticktime.data.entity.local.product.ProductFilter
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetails
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsIngredientForAdd
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsInnerProduct
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsOption
import ru.valdazo.ticktime.data.entity.local.sales.ProductForSale
import ru.valdazo.ticktime.data.repository.AddressRepository
import ru.valdazo.ticktime.data.repository.AuthRepository
import ru.valdazo.ticktime.data.repository.ProductRepository
import ru.valdazo.ticktime.extension.checkReceivingAvailability
import ru.valdazo.ticktime.extension.checkShopAvailability
import ru.valdazo.ticktime.extension.contains
import ru.valdazo.ticktime.presentation.uientity.UIFavoriteState

/**
 * Subclasses must implement onAddToCart and are expected to start loading through the protected
 * load method.
 */
@Suppress("TooManyFunctions")
abstract class BaseProductDetailsViewModel(
    private val authRepository: AuthRepository,
    private val productRepository: ProductRepository,
    private val addressRepository: AddressRepository,
) : BaseMviViewModel<BaseProductDetailsViewModel.State, BaseProductDetailsViewModel.Event, BaseProductDetailsViewModel.Effect>() {

    /**
     * Option values grouped by option id, each list in the order of the sorted distinct options
     * built in onLoad.
     */
    internal var options: Map<Long, List<ProductDetailsOption>> = emptyMap()
    /**
     * Variant lookup keyed by createOptionsKey; if two variants share one value combination, the
     * later one in the list replaces the earlier.
     */
    private var productsHashMap: Map<String, ProductDetailsInnerProduct> = emptyMap()
    /**
     * For each option valueId, every active variant that has that value; each list has at least
     * one entry because its keys come from those same variants.
     */
    private var availableProducts: Map<Long, List<ProductDetailsInnerProduct>> = emptyMap<Long, List<ProductDetailsInnerProduct>>()
    /**
     * Add-ingredient lists per variant id, holding each entry's starting amount; amounts changed
     * in the UI live only in State.
     */
    private var ingredientsForAdd: Map<Long, List<PickableIngredient>> = emptyMap<Long, List<PickableIngredient>>()
    private var ingredientsForRemove: Map<Long, List<SelectableIngredient>> = emptyMap<Long, List<SelectableIngredient>>()

    /**
     * Starts in loading state with no product, a one-item quantity and costs at zero until Load
     * fills them in.
     */
    override fun getInitialState(): State = State(
        isLoading = true,
        productDetails = null,
        uiFavoriteState = UIFavoriteState.NonFavorite,
        options = emptyMap(),
        selectedProduct = ProductDetailsInnerProduct.getDefaultValue(),
        selectableOptions = emptyList(),
        ingredientsForAdd = emptyList(),
        ingredientsForRemove = emptyList(),
        filters = emptyList(),
        isButtonEnabled = true,
        receivingMethod = ReceivingMethod.Delivery,
        costPerUnit = 0F,
        totalQuantity = 1,
        maxQuantity = ProductDetailsViewModel.MAX_TOTAL_QUANTITY,
    )

    /**
     * Load and ChangeFavoriteState launch coroutines; the other handlers update state
     * synchronously.
     */
    override fun handleEvent(event: Event) {
        when (event) {
            is Event.Load -> {
                onLoad(event.productDetails, event.maxItems)
            }

            is Event.SelectOption -> {
                onSelectOption(event.option)
            }

            is Event.ChangeIngredientForAddAmount -> {
                onChangeIngredientForAddAmount(event.ingredientId, event.amount)
            }

            is Event.ChangeIngredientForRemoveSelection -> {
                onChangeIngredientForRemoveSelection(event.ingredientId)
            }

            is Event.ChangeFavoriteState -> {
                onChangeFavoriteState()
            }

            is Event.ChangeTotalQuantity -> {
                onChangeTotalQuantity(event.quantity)
            }

            is Event.AddToCartEvent -> {
                onAddToCart()
            }
        }
    }

    /**
     * Passing a null maxQuantity keeps the maxQuantity already in State.
     */
    protected fun load(productDetails: ProductDetails?, maxQuantity: Int? = null) {
        sendEvent(Event.Load(productDetails, maxQuantity))
    }

    fun selectOption(option: ProductDetailsOption) {
        sendEvent(Event.SelectOption(option))
    }

    fun changeIngredientForAddAmount(ingredientId: Long, amount: Int) {
        sendEvent(Event.ChangeIngredientForAddAmount(ingredientId, amount))
    }

    fun changeIngredientForRemoveSelection(ingredientId: Long) {
        sendEvent(Event.ChangeIngredientForRemoveSelection(ingredientId))
    }

    fun changeFavoriteState() {
        sendEvent(Event.ChangeFavoriteState)
    }

    fun changeTotalQuantity(quantity: Int) {
        sendEvent(Event.ChangeTotalQuantity(quantity))
    }

    fun addToCart() {
        sendEvent(Event.AddToCartEvent)
    }

    sealed class Event : ViewEvent {
        data class Load(val productDetails: ProductDetails?, val maxItems: Int? = null) : Event()
        data class SelectOption(val option: ProductDetailsOption) : Event()
        data class ChangeIngredientForAddAmount(val ingredientId: Long, val amount: Int) : Event()
        data class ChangeIngredientForRemoveSelection(val ingredientId: Long) : Event()
        data object ChangeFavoriteState : Event()
        class ChangeTotalQuantity(val quantity: Int) : Event()
        data object AddToCartEvent : Event()
    }

    data class State(
        val isLoading: Boolean = false,
        val productDetails: ProductDetails?,
        val uiFavoriteState: UIFavoriteState,
        val options: Map<Long, List<ProductDetailsOption>>,
        val selectedProduct: ProductDetailsInnerProduct,
        val selectableOptions: List<ProductDetailsOption>,
        val ingredientsForAdd: List<PickableIngredient>,
        val ingredientsForRemove: List<SelectableIngredient>,
        val filters: List<ProductFilter>,
        val isButtonEnabled: Boolean,
        val receivingMethod: ReceivingMethod,
        val costPerUnit: Float,
        val totalQuantity: Int,
        val maxQuantity: Int,
    ) : ViewState

    sealed class Effect : ViewSideEffect {
        data class AddToSale(val productForSale: ProductForSale) : Effect()
        data object NotAuthorized : Effect()
        data class ServerError(val message: String) : Effect()
    }

    /**
     * Every lookup map is rebuilt from scratch, so a repeated Load replaces all earlier data.
     */
    private fun onLoad(productDetails: ProductDetails?, maxQuantity: Int? = null): Job {
        return viewModelScope.launch {
            setState { copy(isLoading = true) }

            // A null productDetails leaves no filters, and also no products below.
            val filters = productRepository.fetchFilters()
                .filter { productDetails?.filters?.contains(it.id) == true }
            val ingredients = productRepository.fetchIngredients()
            val products = productDetails?.products?.filter { it.isActive }.orEmpty()

            // sortedBy is stable, so the second sort orders by position with ties still in
            // valuePosition order; e.g. (pos 1, vpos 2), (pos 0, vpos 0), (pos 1, vpos 1) become
            // (0,0), (1,1), (1,2). distinctBy then keeps the first occurrence of each valueId.
            val distinctOptions = products
                .flatMap(ProductDetailsInnerProduct::options)
                .sortedBy(ProductDetailsOption::valuePosition)
                .sortedBy(ProductDetailsOption::position)
                .distinctBy(ProductDetailsOption::valueId)

            val receivingDetails = addressRepository.getReceivingDetailsLastValue()

            // options and availableProducts must be set before findFirstProduct runs, since it
            // reads both.
            options = createOptions(distinctOptions)
            productsHashMap = createProductsHashMap(products)
            availableProducts = createAvailableProducts(distinctOptions, products)
            ingredientsForAdd = createIngredientsForAdd(ingredients, products, receivingDetails)
            ingredientsForRemove = createIngredientsForRemove(ingredients, products, receivingDetails)

            val first = findFirstProduct() ?: products.firstOrNull()
            // With no active variant, only the loading flag is cleared and productDetails in State
            // is not replaced.
            if (first == null) {
                setState { copy(isLoading = false) }
                return@launch
            }

            // These locals hide the fields of the same name and hold only the chosen variant's
            // lists.
            val ingredientsForAdd = ingredientsForAdd[first.id].orEmpty()
            val ingredientsForRemove = ingredientsForRemove[first.id].orEmpty()

            // maxQuantity falls back to the value already in State when none was passed.
            setState {
                copy(
                    isLoading = false,
                    productDetails = productDetails,
                    uiFavoriteState = if (productDetails?.isFavorite == true) UIFavoriteState.Favorite else UIFavoriteState.NonFavorite,
                    options = this@BaseProductDetailsViewModel.options,
                    selectedProduct = first,
                    selectableOptions = findAvailableOptionsFor(first),
                    ingredientsForAdd = ingredientsForAdd,
                    ingredientsForRemove = ingredientsForRemove,
                    filters = filters,
                    isButtonEnabled = first.checkReceivingAvailability(receivingDetails),
                    receivingMethod = receivingDetails.receivingMethod,
                    costPerUnit = calculateCostPerUnit(first.price, ingredientsForAdd),
                    maxQuantity = maxQuantity ?: this.maxQuantity,
                )
            }
        }
    }

    /**
     * Keeps the variant's other option values and swaps in the chosen value for the same option
     * id, then looks for a variant matching that combination.
     */
    private fun onSelectOption(option: ProductDetailsOption) {
        val currentOptions = state.value.selectedProduct.options.toMutableList()
            .apply {
                removeAll { it.id == option.id }
                add(option)
            }

        // If no variant has the exact combination, falls back to a variant containing the chosen
        // value; if none exists, state stays unchanged.
        val selectedProduct = findProduct(currentOptions)
            ?: findFirstProduct(option)
            ?: availableProducts[option.valueId]?.getOrNull(0)
            ?: return

        // Ingredient lists come from the precomputed maps, so switching variant resets add amounts
        // to their starting values and clears removal choices.
        val ingredientsForAdd = ingredientsForAdd[selectedProduct.id].orEmpty()
        val ingredientsForRemove = ingredientsForRemove[selectedProduct.id].orEmpty()

        setState {
            copy(
                selectedProduct = selectedProduct,
                selectableOptions = findAvailableOptionsFor(selectedProduct),
                ingredientsForAdd = ingredientsForAdd,
                ingredientsForRemove = ingredientsForRemove,
                isButtonEnabled = selectedProduct.checkReceivingAvailability(
                    addressRepository.getReceivingDetailsLastValue()
                ),
                costPerUnit = calculateCostPerUnit(
                    selectedProduct.price,
                    ingredientsForAdd,
                )
            )
        }
    }

    /**
     * Sets the amount of every entry whose ingredient id matches, stores the amount as given, and
     * recomputes the unit cost.
     */
    private fun onChangeIngredientForAddAmount(ingredientForAddId: Long, amount: Int) {
        val ingredientsForAdd = state.value.ingredientsForAdd.map { ingredient ->
            if (ingredient.ingredient.id == ingredientForAddId) {
                ingredient.copy(amount = amount)
            } else {
                ingredient
            }
        }

        setState {
            copy(
                ingredientsForAdd = ingredientsForAdd,
                costPerUnit = calculateCostPerUnit(selectedProduct.price, ingredientsForAdd),
            )
        }
    }

    /**
     * The passed id is compared with groupId; the lists hold one ingredient per group, so at most
     * one entry flips its selection.
     */
    private fun onChangeIngredientForRemoveSelection(ingredientForRemoveId: Long) {
        val ingredientsForRemove = state.value.ingredientsForRemove.map { ingredient ->
            if (ingredient.ingredient.groupId == ingredientForRemoveId) {
                ingredient.copy(isSelected = !ingredient.isSelected)
            } else {
                ingredient
            }
        }

        setState { copy(ingredientsForRemove = ingredientsForRemove) }
    }

    private fun onChangeFavoriteState(): Job {
        return viewModelScope.launch {
            // Unauthorized users get only a NotAuthorized effect and the state does not change.
            if (!authRepository.isAuthorized) {
                sendEffect(Effect.NotAuthorized)
                return@launch
            }

            setState { copy(uiFavoriteState = UIFavoriteState.Loading) }

            val productDetails = state.value.productDetails ?: return@launch
            // The request is chosen from the current flag: remove when already favorite, add
            // otherwise.
            val isRequestSuccessful =
                if (productDetails.isFavorite) productRepository.tryRemoveFromFavorites(productDetails.id)
                else productRepository.tryAddToFavorites(productDetails.id)

            // A failed request keeps the previous flag, so the UI returns to its earlier favorite
            // state.
            val isFavorite = if (isRequestSuccessful) !productDetails.isFavorite else productDetails.isFavorite

            // The copy starts from productDetails in State at update time, not from the value read
            // before the request.
            setState {
                copy(
                    productDetails = this.productDetails?.copy(isFavorite = isFavorite),
                    uiFavoriteState = if (isFavorite) UIFavoriteState.Favorite else UIFavoriteState.NonFavorite,
                )
            }
        }
    }

    protected abstract fun onAddToCart()

    /**
     * Stores the quantity as passed; subclasses override to change this.
     */
    protected open fun onChangeTotalQuantity(quantity: Int) {
        setState { copy(totalQuantity = quantity) }
    }

    /**
     * buildMap keeps insertion order, so groups and their values follow distinctOptions order.
     */
    private fun createOptions(distinctOptions: List<ProductDetailsOption>): Map<Long, List<ProductDetailsOption>> = buildMap<Long, MutableList<ProductDetailsOption>> {
        for (option in distinctOptions) {
            getOrPut(option.id) { mutableListOf() }
                .add(option)
        }
    }

    private fun createProductsHashMap(products: List<ProductDetailsInnerProduct>): Map<String, ProductDetailsInnerProduct> = buildMap {
        for (product in products) {
            put(createOptionsKey(product.options), product)
        }
    }

    // A product is identified by the combination of its options, independent of their order
    private fun createOptionsKey(options: List<ProductDetailsOption>): String {
        val sortedOptions = options.sortedBy(ProductDetailsOption::id)
        // E.g. options (id 2, valueId 7) and (id 1, valueId 5) give the key "5_7" in any input
        // order.
        return sortedOptions.joinToString("_") { option -> option.valueId.toString() }
    }

    /**
     * E.g. variants S+cow and S+oat both land under S's valueId, and each also under its own milk
     * valueId.
     */
    private fun createAvailableProducts(
        distinctOptions: List<ProductDetailsOption>,
        products: List<ProductDetailsInnerProduct>
    ): Map<Long, List<ProductDetailsInnerProduct>> = buildMap<Long, MutableList<ProductDetailsInnerProduct>> {
        for (option in distinctOptions) {
            val productsForOption = getOrPut(option.valueId) { mutableListOf() }
            for (product in products) {
                if (product.options.any { it.valueId == option.valueId }) {
                    productsForOption.add(product)
                }
            }
        }
    }

    private fun createIngredientsForAdd(
        ingredients: List<Ingredient>,
        products: List<ProductDetailsInnerProduct>,
        receivingDetails: ReceivingDetails
    ): Map<Long, List<PickableIngredient>> {
        // Shared pool: shop-available ingredients offered as variants on any product, whether or
        // not available there, with one ingredient kept per groupId.
        val availableIngredientsWithoutInitialSelectedIngredients = ingredients
            .filter { ingredient ->
                products.any { product ->
                    product.ingredientVariantsForAdd.contains { it.id == ingredient.id }
                } && ingredient.checkShopAvailability(receivingDetails)
            }.distinctBy(Ingredient::groupId)
        return buildMap<Long, List<PickableIngredient>> {
            for (product in products) {
                // Ingredients that this variant marks available and the shop has get pickable true
                // and amount 0.
                val currentSelectedIngredients = ingredients
                    .filter { ingredient ->
                        val isIncluded = product.ingredientVariantsForAdd
                            .filter(ProductDetailsIngredientForAdd::isAvailable)
                            .contains { it.id == ingredient.id }
                        isIncluded && ingredient.checkShopAvailability(receivingDetails)
                    }.map { PickableIngredient(it, 0, true) }
                // Ingredients of other products are listed too, but can't be picked for this one
                val uncurrentIngredients = availableIngredientsWithoutInitialSelectedIngredients
                    .filterNot { ingredient ->
                        currentSelectedIngredients.contains { it.ingredient.groupId == ingredient.groupId }
                    }
                    .map { PickableIngredient(it, 0, false) }
                // Pool entries whose group is already in the pickable list are left out, and the
                // merged list is sorted by ingredient id.
                val allIngredients = currentSelectedIngredients.plus(uncurrentIngredients)
                    .sortedBy { it.ingredient.id }
                put(product.id, allIngredients)
            }
        }
    }

    /**
     * Per variant, the shop-available ingredients whose group is in the variant's removable
     * groups, one per group, sorted by id, all unselected.
     */
    private fun createIngredientsForRemove(
        ingredients: List<Ingredient>,
        products: List<ProductDetailsInnerProduct>,
        receivingDetails: ReceivingDetails,
    ): Map<Long, List<SelectableIngredient>> = buildMap {
        for (product in products) {
            val ingredientsForRemove = ingredients
                .filter { it.groupId in product.ingredientsForRemove && it.checkShopAvailability(receivingDetails) }
                .distinctBy(Ingredient::groupId)
                .sortedBy(Ingredient::id)
                .map { SelectableIngredient(it, false) }
            put(product.id, ingredientsForRemove)
        }
    }

    /**
     * Returns every value of the first displayed option group, then all options of each variant
     * sharing the given variant's lowest-position value; entries can repeat. E.g. groups size (S,
     * M) and milk (cow, oat) with variant M+oat give S, M, then M, cow, M, oat.
     */
    internal fun findAvailableOptionsFor(product: ProductDetailsInnerProduct): List<ProductDetailsOption> {
        if (options.isEmpty()) return emptyList()

        // The first displayed group is the one whose first value has the lowest position.
        val firstDisplayableOptions = options
            .minBy { (_, value) -> value.firstOrNull()?.position ?: 0 }

        val formatOptions = options[firstDisplayableOptions.key].orEmpty().toMutableList()
        // minBy throws on an empty list, so the variant must have at least one option whenever
        // options is not empty.
        val firstProductOption = product.options.minBy(ProductDetailsOption::position)
        val additionalOptions = availableProducts[firstProductOption.valueId].orEmpty()
            .flatMap(ProductDetailsInnerProduct::options)
        formatOptions += additionalOptions

        return formatOptions
    }

    private fun findProduct(options: List<ProductDetailsOption>): ProductDetailsInnerProduct? {
        val key = createOptionsKey(options)
        return productsHashMap[key]
    }

    /**
     * Adds each ingredient's price times its amount to the base price, summing in Double; e.g.
     * price 200 with one ingredient at 30 and amount 2 gives 260. The destructuring takes the
     * first two components of PickableIngredient.
     */
    internal fun calculateCostPerUnit(productPrice: Float, ingredientsForAdd: List<PickableIngredient>): Float {
        return productPrice + ingredientsForAdd.sumOf { (ingredient, amount) -> ingredient.price.toDouble() * amount }.toFloat()
    }

    /**
     * Without an argument, uses the lowest-valuePosition value of the first displayed group; with
     * one, uses the given value. Returns null when options is empty or the value has no variants.
     */
    private fun findFirstProduct(option: ProductDetailsOption? = null): ProductDetailsInnerProduct? {
        if (options.isEmpty()) return null

        val firstDisplayableOptions = option ?: options
            .minBy { (_, value) -> value.firstOrNull()?.position ?: 0 }
            .let { options[it.key].orEmpty().minBy(ProductDetailsOption::valuePosition) }

        // Among variants with that value, picks the one whose first option from another group, in
        // the variant's own list order, has the lowest valuePosition; a variant with no other
        // option counts as 0.
        return availableProducts[firstDisplayableOptions.valueId]?.minBy { product ->
            product.options
                .filter { it.id != firstDisplayableOptions.id }
                .firstOrNull()
                ?.valuePosition ?: 0
        }
    }
}
