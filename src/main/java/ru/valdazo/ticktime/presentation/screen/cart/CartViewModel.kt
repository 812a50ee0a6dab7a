/*
 * Backs the cart screen: it mirrors three repository flows (default products, sale products and
 * the active promo code) into events, and the event handler folds each emission into State through
 * updateProducts, which recomputes quantity, discount, total price and the checkout button state.
 * Each cart item carries an availability flag built from the current receiving details and, when
 * cartUpdateReason is still Initial, from a server cart-filling check. Load fills caches for the
 * minimum order price, categories, products, recommendations and payment limits. A
 * receiving-details change only sets needRefresh, and the next Refresh reloads and rechecks the
 * whole cart. Removing a product or lowering a quantity while a promo code is active is first
 * validated against the server with the prospective cart.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.data.entity.dto.promocode.PromoCodeRequestDTO
import ru.valdazo.ticktime.data.entity.local.CartFilling
import ru.valdazo.ticktime.data.entity.local.PaymentLimits
import ru.valdazo.ticktime.data.entity.local.ServerRequestStatus.ErrorStatus
import ru.valdazo.ticktime.data.entity.local.ServerRequestStatus.SuccessStatus
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory
import ru.valdazo.ticktime.data.entity.local.product.ProductVariantsFilter
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct
import ru.valdazo.ticktime.data.entity.local.promocode.PromoCodeResponse
import ru.valdazo.ticktime.data.repository.AddressRepository
import ru.valdazo.ticktime.data.repository.AuthRepository
import ru.valdazo.ticktime.data.repository.CartApiRepository
import ru.valdazo.ticktime.data.repository.CartRepository
import ru.valdazo.ticktime.data.repository.OrderResultRepository
import ru.valdazo.ticktime.data.repository.ProductRepository
import ru.valdazo.ticktime.data.repository.PromoCodeRepository
import ru.valdazo.ticktime.extension.checkReceivingAvailability
import ru.valdazo.ticktime.extension.contains
import ru.valdazo.ticktime.extension.isOnlyLettersOrDigits
import ru.valdazo.ticktime.presentation.screen.cart.CartErrorType.ApiErrorResponse

/**
 * MVI view model for the cart: public methods only wrap events, handleEvent routes each event to
 * one handler, and results reach the UI through State updates and one-shot Effects.
 */
@HiltViewModel
class CartViewModel @Inject constructor(
    private val cartRepository: CartRepository,
    private val productRepository: ProductRepository,
    private val promoCodeRepository: PromoCodeRepository,
    private val orderResultRepository: OrderResultRepository,
    private val addressRepository: AddressRepository,
    private val authRepository: AuthRepository,
    private val cartApiRepository: CartApiRepository
) : BaseMviViewModel<CartViewModel.State, CartViewModel.Event, CartViewModel.Effect>() {

    /**
     * Set by onApplyReceivingDetails when the receiving details change outside loading, and
     * cleared by onRefresh before it reloads. This makes a Refresh without such a change do
     * nothing.
     */
    private var needRefresh = false

    /**
     * A value of 0 or less means not fetched yet. loadData fetches the minimum price only in that
     * case, so a fetched 0 is fetched again on the next load.
     */
    private var orderMinPriceCache: Float = 0f
    /**
     * Stays null until the first loadData. While it is null, checkPriceWithinPaymentLimits accepts
     * any price.
     */
    private var paymentLimitsCache: PaymentLimits? = null

    /**
     * The collector launched in init keeps this flow subscribed for the life of viewModelScope.
     * Its initial empty list is also sent as an UpdateDefaultProducts event before the first
     * stored value arrives.
     */
    private val defaultCartProducts = cartRepository.defaultProductsAsFlow().stateIn(
        viewModelScope + Dispatchers.IO,
        SharingStarted.WhileSubscribed(1000),
        initialValue = emptyList()
    )
    /**
     * Same sharing as defaultCartProducts, for sale items. Every value, the initial empty list
     * included, becomes an UpdateSaleProducts event.
     */
    private val saleCartProducts = cartRepository.saleProductsAsFlow().stateIn(
        viewModelScope + Dispatchers.IO,
        SharingStarted.WhileSubscribed(1000),
        initialValue = emptyList()
    )
    /**
     * Emits null while no promo code is stored. Each value, null included, becomes an
     * UpdateActivePromoCode event, so removing the stored code clears activePromoCode.
     */
    private val promoCodeCartProduct = promoCodeRepository.fetchPromoCodeAsFlow().stateIn(
        viewModelScope + Dispatchers.IO,
        SharingStarted.WhileSubscribed(1000),
        initialValue = null
    )

    /**
     * Holds only categories marked forCart, sorted by position. It stays cached while non-empty
     * and is refetched by loadData only when empty.
     */
    lateinit var categoriesCache: List<ProductCategory>
    private lateinit var productsCache: List<Product>
    /**
     * Pairs each cart category with the products recommended for it. It is rebuilt on every
     * loadData, and the category tabs and recommended products in State are read from it.
     */
    private lateinit var recommendationsPairs: List<Pair<ProductCategory, List<Product>>>

    /**
     * The three caches are assigned before Load is sent because loadData reads them, and reading
     * an unassigned lateinit property throws.
     */
    init {
        defaultCartProducts
            .onEach { sendEvent(Event.UpdateDefaultProducts(it)) }
            .launchIn(viewModelScope)
        saleCartProducts
            .onEach { sendEvent(Event.UpdateSaleProducts(it)) }
            .launchIn(viewModelScope)
        promoCodeCartProduct
            .onEach { sendEvent(Event.UpdateActivePromoCode(it)) }
            .launchIn(viewModelScope)
        // A receiving-details emission never reloads anything directly. It only marks needRefresh
        // through ApplyReceivingDetails, and a later Refresh does the reload.
        addressRepository.getReceivingDetailsFlow()
            .onEach { sendEvent(Event.ApplyReceivingDetails) }
            .launchIn(viewModelScope)
        categoriesCache = emptyList()
        productsCache = emptyList()
        recommendationsPairs = emptyList()
        sendEvent(Event.Load)
    }

    /**
     * Starting with isLoading true means a receiving-details emission that arrives before the
     * first load finishes is ignored by onApplyReceivingDetails.
     */
    override fun getInitialState(): State = State(isLoading = true)

    /**
     * Most handlers launch a coroutine on viewModelScope and return its Job, which is dropped
     * here. Two events handled close together can therefore run their suspend steps interleaved.
     */
    override fun handleEvent(event: Event) {
        when (event) {
            is Event.Load -> onLoad()
            is Event.Refresh -> onRefresh()
            is Event.ChangeQuantity -> onChangeProductQuantity(
                event.id,
                event.quantity,
                event.forceChange
            )

            is Event.RemoveProduct -> onRemoveProduct(event.id, event.forceDelete)
            is Event.ChangeRecommendationCategory -> onChangeRecommendationType(event.recommendationsCategory)
            is Event.AddToCart -> onAddToCart(event.product)
            is Event.UpdateDefaultProducts -> onUpdateDefaultProducts(products = event.products)
            is Event.UpdateSaleProducts -> onUpdateSaleProducts(products = event.products)
            is Event.UpdateActivePromoCode -> onUpdateActivePromoCode(event.promoCodeCartProduct)
            is Event.ApplyPromoCode -> onApplyPromoCode()
            is Event.RemovePromoCode -> onRemovePromoCode()
            is Event.NavigateToMakingOrder -> onNavigateToMakingOrder()
            is Event.UpdatePromoCode -> onUpdatePromoCode(event.input)
            is Event.SetCartUpdateReason -> onSetCartUpdateReason(event.cartUpdateReason)
            is Event.ApplyReceivingDetails -> onApplyReceivingDetails()
        }
    }

    fun refresh() {
        sendEvent(Event.Refresh)
    }

    fun removeProduct(id: String) {
        sendEvent(Event.RemoveProduct(id))
    }

    /**
     * Removes the product and also drops the applied promo code, with no server revalidation.
     */
    fun removeProductWithPromoCode(id: String) {
        sendEvent(Event.RemoveProduct(id, true))
    }

    fun changeProductQuantity(id: String, quantity: Int) {
        sendEvent(Event.ChangeQuantity(id, quantity))
    }

    /**
     * Sets the quantity and also drops the applied promo code, with no server revalidation.
     */
    fun changeQuantityAndDeletePromoCode(id: String, quantity: Int) {
        sendEvent(Event.ChangeQuantity(id, quantity, true))
    }

    fun changeRecommendationCategory(recommendationsCategory: ProductCategory) {
        sendEvent(Event.ChangeRecommendationCategory(recommendationsCategory))
    }

    fun updatePromoCode(input: String) {
        sendEvent(Event.UpdatePromoCode(input))
    }

    fun applyPromoCode() {
        sendEvent(Event.ApplyPromoCode)
    }

    fun removePromoCode() {
        sendEvent(Event.RemovePromoCode)
    }

    fun addToCart(product: Product) {
        sendEvent(Event.AddToCart(product))
    }

    fun navigateToMakingOrder() {
        sendEvent(Event.NavigateToMakingOrder)
    }

    /**
     * Marks the next cart change as an addition. Flow emissions that follow then skip the server
     * cart-filling check in checkCartFillingRevisionNecessity.
     */
    fun setAddCartUpdateReason() {
        sendEvent(Event.SetCartUpdateReason(CartUpdateReason.Add))
    }

    private fun onLoad() = viewModelScope.launch {
        loadData()
    }

    /**
     * Rechecks availability against the server after reloading so that the items get flags for the
     * new receiving details. The effect returns the recommendations list to its start, because the
     * recommendations were rebuilt.
     */
    private fun onRefresh() = viewModelScope.launch {
        if (!needRefresh) return@launch
        needRefresh = false
        loadData()
        updateCartAvailability()
        sendEffect(Effect.ResetRecommendationsScroll)
    }

    /**
     * The server check runs only for a non-empty list while the reason is Initial. Otherwise, or
     * when the check returns null, the handler yields null and each item keeps its previous
     * isAvailable flag, or true if it is new.
     */
    private fun onUpdateDefaultProducts(products: List<DefaultCartProduct>) =
        viewModelScope.launch {
            // Only the default products are sent here, with empty sale and promo parts, so the
            // result covers these items alone.
            val cartFilling = if (checkCartFillingRevisionNecessity(products))
                cartApiRepository.checkCartFilling(
                    products,
                    emptyList(),
                    null,
                    addressRepository.getReceivingDetailsLastValue()
                )
            else
                null
            // Only the default list is passed. Sale items and the promo code are taken from the
            // current state.
            updateProducts(
                products =
                    updateDefaultProductsAvailability(
                        products
                    ) { product -> cartFilling?.let { checkDefaultProductCartAvailability(product, it) } }
            )
        }

    /**
     * Mirrors onUpdateDefaultProducts for sale items: only they are sent to the server, and a null
     * result keeps the previous flags.
     */
    private fun onUpdateSaleProducts(products: List<SaleCartProduct>) = viewModelScope.launch {
        val cartFilling = if (checkCartFillingRevisionNecessity(products))
            cartApiRepository.checkCartFilling(
                emptyList(),
                products,
                null,
                addressRepository.getReceivingDetailsLastValue()
            )
        else
            null
        updateProducts(
            saleProducts =
                updateSaleProductsAvailability(
                    saleProducts = products
                ) { product -> cartFilling?.let { checkSaleProductCartAvailability(product, it) } }
        )
    }

    /**
     * useUpdatedPromoCode is true so that a null emission clears activePromoCode instead of
     * falling back to the state's value.
     */
    private fun onUpdateActivePromoCode(promoCodeCartProduct: PromoCodeCartProduct?) =
        viewModelScope.launch {
            val cartFilling = if (checkCartFillingRevisionNecessity(promoCodeCartProduct))
                cartApiRepository.checkCartFilling(
                    emptyList(),
                    emptyList(),
                    promoCodeCartProduct,
                    addressRepository.getReceivingDetailsLastValue()
                )
            else
                null
            updateProducts(
                promoCodeCartProduct =
                    updatePromoCodeProduct(
                        promoCodeCartProduct
                    ) { product -> cartFilling?.let { checkPromoCodeProductCartAvailability(product, it) } },
                useUpdatedPromoCode = true
            )
        }

    /**
     * Three paths. A forced removal drops the product and the promo code outright. With no active
     * promo code the product is simply removed. Otherwise the server must accept the promo code
     * for the cart without this product, or nothing changes and a DeleteValidation error is shown.
     */
    private fun onRemoveProduct(id: String, isForce: Boolean) = viewModelScope.launch {
        onSetCartUpdateReason(CartUpdateReason.Remove)
        if (isForce) {
            cartRepository.removeProduct(id)
            promoCodeRepository.clearPromoCode()
            // Clears the typed code as well, so the input field does not keep the dropped code.
            setState { copy(promoCode = "") }
            return@launch
        }
        if (state.value.activePromoCode == null) {
            cartRepository.removeProduct(id)
            return@launch
        }
        val promoCodeIsAvailable = checkPromoCodeAvailability(
            productId = id,
            unavailabilityHandler = {
                sendEffect(
                    Effect.ShowError(CartErrorType.CustomErrorsGroup.ProductError.DeleteValidation(id))
                )
            }
        )
        if (!promoCodeIsAvailable) return@launch
        // Removal shows up in State through the repository flow emission, not here.
        cartRepository.removeProduct(id)
    }

    /**
     * An unknown or null category yields an empty recommended list, while the chosen category is
     * still stored.
     */
    private fun onChangeRecommendationType(recommendationsCategory: ProductCategory?) {
        setState {
            val recommendedProducts =
                recommendationsPairs.find { it.first == recommendationsCategory }?.second
                    ?: emptyList()
            copy(
                recommendedProducts = recommendedProducts,
                recommendationsCategory = recommendationsCategory
            )
        }
    }

    /**
     * Same three paths as onRemoveProduct. With an active promo code, the server is asked only
     * when the quantity goes down: 3 to 2 is checked, while 2 to 3 passes without a request.
     */
    private fun onChangeProductQuantity(id: String, quantity: Int, isForce: Boolean) =
        viewModelScope.launch {
            onSetCartUpdateReason(CartUpdateReason.QuantityChange)
            if (isForce) {
                cartRepository.changeProductQuantity(id, quantity)
                promoCodeRepository.clearPromoCode()
                setState { copy(promoCode = "") }
                return@launch
            }
            if (state.value.activePromoCode == null) {
                cartRepository.changeProductQuantity(id, quantity)
                return@launch
            }
            val promoCodeIsAvailable = checkPromoCodeAvailability(
                productId = id,
                quantity = quantity,
                unavailabilityHandler = {
                    sendEffect(
                        Effect.ShowError(CartErrorType.CustomErrorsGroup.ProductError.ChangeQuantityValidation(id))
                    )
                }
            )
            if (!promoCodeIsAvailable) return@launch
            cartRepository.changeProductQuantity(id, quantity)
        }

    /**
     * Adds one unit built from the product's current variant data. The reason is Add, so the
     * resulting flow emission skips the server cart-filling check.
     */
    private fun onAddToCart(product: Product) = viewModelScope.launch {
        onSetCartUpdateReason(CartUpdateReason.Add)
        cartRepository.addDefaultProduct(
            productId = product.id,
            variantId = product.variantsDependableData.id,
            name = product.name,
            imageUrl = product.imageUrl,
            quantity = 1,
            price = product.variantsDependableData.price,
            receivingMethods = product.variantsDependableData.receivingMethods,
            inaccessibleShops = product.variantsDependableData.inaccessibleShops
        )
    }

    /**
     * When isOnlyLettersOrDigits rejects the input, the state keeps the previous text. One bad
     * character therefore discards the whole edit.
     */
    private fun onUpdatePromoCode(input: String) {
        if (!input.isOnlyLettersOrDigits()) {
            return
        }
        setState { copy(promoCode = input) }
    }

    /**
     * isLoading is reset on every path: the early return for unauthorized users and the final
     * setState after the result is handled.
     */
    private fun onApplyPromoCode() = viewModelScope.launch {
        setState { copy(isLoading = true) }
        if (!authRepository.isAuthorized()) {
            sendEffect(Effect.NavigateToAuth(CartAuthenticationReason.PromoCode))
            setState { copy(isLoading = false) }
            return@launch
        }
        // The request carries the typed code, the current receiving method and the current cart
        // contents.
        val promoCodeRequest = createPromoCodeRequest(state = state.value)
        val serverCheckPromoCode = promoCodeRepository.applyPromoCode(promoCodeRequest)
        when {
            /**
             * пробуем вставить определенный promo code в локальное хранилище приложения
             * если же подарки содержатся где-то внутри него, то сначала открываем конструктор
             */
            serverCheckPromoCode is SuccessStatus -> {
                onSetCartUpdateReason(CartUpdateReason.Add)
                val promoCode = serverCheckPromoCode.response
                // A code with no discount but with gift sets opens the constructor so the user can
                // pick gifts, for example discount 0 with two sets. Any other code is stored with
                // no chosen gifts, for example discount 100. Storing it makes the promo flow emit,
                // and that updates activePromoCode.
                if (promoCode.discount <= 0f && promoCode.presentsSets.isNotEmpty()) {
                    sendEffect(Effect.NavigateToConstructor(promoCode))
                } else {
                    promoCodeRepository.insertPromoCode(promoCode.toDataBaseEntity(emptyList()))
                }
            }
            /**
             * сообщаем об ошибке ответа сервера
             */
            serverCheckPromoCode is ErrorStatus.Error ->
                sendEffect(Effect.ShowError(ApiErrorResponse(serverCheckPromoCode.errorMessage + ":")))

            /**
             * сообщаем об отсутствии ответа сервера
             */
            serverCheckPromoCode is ErrorStatus.Unavailable ->
                sendEffect(Effect.ShowError(ApiErrorResponse(serverCheckPromoCode.errorMessage + ":")))

            /**
             * неизвестная ошибка
             */
            serverCheckPromoCode is ErrorStatus.UnknownError ->
                sendEffect(
                    Effect.ShowError(CartErrorType.CustomErrorsGroup.StringResourceError.UnknownApiResponse)
                )
        }
        setState { copy(isLoading = false) }
    }

    /**
     * The cart is rechecked against the server before navigating. If that check returns null, the
     * button state from before is used. The error effect is shown only when the rechecked state is
     * not Enabled.
     */
    private fun onNavigateToMakingOrder() = viewModelScope.launch {
        updateCartAvailability {
            sendEffect(Effect.ShowError(CartErrorType.CustomErrorsGroup.StringResourceError.CartFilling))
        }
        // Both DisabledByFilling and DisabledByLimit stop navigation here.
        if (state.value.buttonState != CartButtonState.Enabled) {
            return@launch
        }
        when {
            authRepository.isAuthorized() -> sendEffect(
                Effect.NavigateToMakingOrder
            )

            else -> sendEffect(Effect.NavigateToAuth(CartAuthenticationReason.Order))
        }
    }

    /**
     * Does nothing without an active promo code. State is cleared by the promo flow emitting null
     * after the repository removal, not here.
     */
    private fun onRemovePromoCode() = viewModelScope.launch {
        val promoCode = state.value.activePromoCode ?: return@launch
        setState { copy(promoCode = "") }
        promoCodeRepository.removePromoCode(promoCode.item)
    }

    private fun onSetCartUpdateReason(cartUpdateReason: CartUpdateReason) {
        setState { copy(cartUpdateReason = cartUpdateReason) }
    }

    /**
     * Changes that arrive while loading are dropped, so a load in progress does not trigger a
     * second reload on the next Refresh.
     */
    private fun onApplyReceivingDetails() = viewModelScope.launch {
        if (state.value.isLoading) {
            return@launch
        }
        needRefresh = true
    }

    private suspend fun loadData() {
        setState { copy(isLoading = true) }
        orderMinPriceCache =
            orderMinPriceCache.takeIf { it > 0f } ?: orderResultRepository.fetchMinPrice()
        // Categories and products are cached once non-empty. An empty result is fetched again on
        // the next load. Only categories with forCart are kept, ordered by position.
        if (categoriesCache.isEmpty()) {
            categoriesCache = productRepository.fetchCategories().filter {
                it.forCart
            }.sortedBy { it.position }
        }
        if (productsCache.isEmpty()) {
            productsCache = productRepository.fetchProducts()
        }
        // Recommendations are rebuilt on every load, so the random subsets for non-first
        // categories change after each refresh.
        createRecommendations(categories = categoriesCache, products = productsCache)
        // Payment limits are refetched on every load, unlike the other caches.
        paymentLimitsCache = addressRepository.fetchPaymentLimits()
        // The call has no arguments, so it recomputes totals and the button state from the items
        // already in state, using the freshly fetched payment limits.
        updateProducts()
        setState {
            copy(
                isLoading = false,
                orderMinPrice = orderMinPriceCache,
                availableRecommendationsCategories = recommendationsPairs.map { it.first }
            )
        }
        // Selects the first category. With no categories it selects null, and the recommended list
        // is empty.
        onChangeRecommendationType(recommendationsPairs.firstOrNull()?.first)
    }

    /**
     * A null argument keeps the matching part of the current state. Example: two default items
     * with quantities 2 and 1 and totalPrice 300 and 150, one sale with quantity 1, totalPrice 500
     * and totalDiscount 100, and a promo code with discount 50 give quantity 2+1+1+1=5, discount
     * 150 and total 300+150+500-50=900.
     */
    private fun updateProducts(
        products: List<AvailableCartItem<DefaultCartProduct>>? = null,
        saleProducts: List<AvailableCartItem<SaleCartProduct>>? = null,
        promoCodeCartProduct: AvailableCartItem<PromoCodeCartProduct>? = null,
        useUpdatedPromoCode: Boolean = false
    ) {
        val actualProducts = products ?: state.value.defaultProducts
        val actualSaleProducts = saleProducts ?: state.value.saleCartProducts
        // A null promo code counts as "no change" unless useUpdatedPromoCode is set, in which case
        // it replaces the active code.
        val actualPromoCode = when {
            useUpdatedPromoCode -> promoCodeCartProduct
            else -> promoCodeCartProduct ?: state.value.activePromoCode
        }
        // The promo code adds exactly one to the count, whatever gifts it holds.
        val productsQuantity =
            actualProducts.sumOf { it.item.quantity } + actualSaleProducts.sumOf { it.item.quantity } +
                    actualPromoCode.let { if (it == null) 0 else 1 }
        val discount = actualSaleProducts.sumOf { it.item.totalDiscount.toDouble() } +
                (actualPromoCode?.item?.discount
                    ?: 0f)
        // Only the promo discount is subtracted here. Sale item totals are summed as they are, and
        // their totalDiscount goes into the discount field only.
        val totalPrice =
            actualProducts.sumOf { it.item.totalPrice.toDouble() }.toFloat() +
                    actualSaleProducts.sumOf { it.item.totalPrice.toDouble() }.toFloat() -
                    (actualPromoCode?.item?.discount ?: 0f)
        setState {
            copy(
                defaultProducts = actualProducts,
                saleCartProducts = actualSaleProducts,
                activePromoCode = actualPromoCode,
                promoCode = actualPromoCode?.item?.promoCodeValue ?: promoCode,
                totalPrice = totalPrice,
                productsQuantity = productsQuantity,
                totalDiscount = discount.toFloat(),
                buttonState = checkButtonState(
                    productsQuantity = productsQuantity,
                    defaultProducts = actualProducts,
                    saleCartProducts = actualSaleProducts,
                    promoCodeCartProduct = actualPromoCode,
                    totalPrice = totalPrice
                )
            )
        }
    }

    private fun createRecommendations(categories: List<ProductCategory>, products: List<Product>) {
        // A product joins a category only if it lists that category and has variant data for it
        // under the current receiving details. Products are ordered by their position inside that
        // category, and a missing position sorts first.
        val allPairs = categories.map { category ->
            category to products.mapNotNull {
                when {
                    it.categories.contains { productCategory -> productCategory.id == category.id } -> {
                        // Returns null when the product has no variant data for this category
                        // under the current receiving details. mapNotNull then drops it.
                        updateCategoryProductData(it, category = category)
                    }

                    else -> null
                }
            }.sortedBy { product -> product.categories.find { it.id == category.id }?.position }
        }
        // the first category keeps all its products, the others get a random subset
        recommendationsPairs = allPairs.mapIndexed { index, currentPair ->
            when {
                // Only categories after the first are trimmed. For example, a second category with
                // 12 products shows 8 of them, in random order.
                index != 0 -> currentPair.copy(
                    second = currentPair.second.shuffled()
                        .take(RECOMMENDED_ELEMENTS_MAX_AMOUNT)
                )

                else -> currentPair
            }
        }
    }

    /**
     * Swaps in the variant data matching the category and the last receiving details, so prices
     * and receiving methods in recommendations follow the selected address.
     */
    private fun updateCategoryProductData(
        product: Product,
        category: ProductCategory
    ): Product? {
        val variantData =
            product.findVariantDependableData(
                ProductVariantsFilter(
                    productCategory = category,
                    receivingDetails = addressRepository.getReceivingDetailsLastValue()
                )
            )
        return variantData?.let {
            product.copy(
                variantsDependableData = it
            )
        }
    }

    /**
     * Rechecks the whole cart in one server call. A null result returns early, leaving the state
     * untouched and not calling the handler.
     */
    private suspend fun updateCartAvailability(unavailabilityHandler: (() -> Unit)? = null) {
        val defaultProducts = state.value.defaultProducts.map { it.item }
        val saleProducts = state.value.saleCartProducts.map { it.item }
        val promoCodeProduct = state.value.activePromoCode?.item
        val receivingDetails = addressRepository.getReceivingDetailsLastValue()
        val cartFilling = cartApiRepository.checkCartFilling(
            defaultProducts,
            saleProducts,
            promoCodeProduct,
            receivingDetails
        ) ?: return
        val updatedDefaultProducts =
            updateDefaultProductsAvailability(
                state.value.defaultProducts.map { it.item },
                cartAvailabilityHandler = { checkDefaultProductCartAvailability(it, cartFilling) })
        val updatedSaleProducts =
            updateSaleProductsAvailability(
                state.value.saleCartProducts.map { it.item },
                cartAvailabilityHandler = { checkSaleProductCartAvailability(it, cartFilling) })
        val updatedPromoCodeProduct =
            updatePromoCodeProduct(
                state.value.activePromoCode?.item,
                cartAvailabilityHandler = { checkPromoCodeProductCartAvailability(it, cartFilling) })
        // No totalPrice is passed here, so the payment limit is checked against the total already
        // in state.
        val buttonState = checkButtonState(
            productsQuantity = state.value.productsQuantity,
            defaultProducts = updatedDefaultProducts,
            saleCartProducts = updatedSaleProducts,
            promoCodeCartProduct = updatedPromoCodeProduct
        )
        // The handler runs for any state other than Enabled, so exceeding the payment limit also
        // triggers it.
        if (buttonState != CartButtonState.Enabled) {
            unavailabilityHandler?.invoke()
        }
        setState {
            copy(
                defaultProducts = updatedDefaultProducts,
                saleCartProducts = updatedSaleProducts,
                activePromoCode = updatedPromoCodeProduct,
                buttonState = buttonState
            )
        }
    }

    /**
     * An item that fails the receiving-details check is always unavailable. Otherwise the handler
     * decides, and a null handler result keeps the item's previous flag, or true for a new item.
     * Example: an item flagged false earlier stays false when no server check runs.
     */
    private fun updateDefaultProductsAvailability(
        defaultProducts: List<DefaultCartProduct>,
        cartAvailabilityHandler: (DefaultCartProduct) -> Boolean?
    ): List<AvailableCartItem<DefaultCartProduct>> {
        val receivingDetails = addressRepository.getReceivingDetailsLastValue()
        return defaultProducts.map { product ->
            val isAvailableByReceivingDetails =
                (product.innerProduct?.checkReceivingAvailability(receivingDetails)
                    ?: product.checkReceivingAvailability(receivingDetails))
            var isAvailableByCartFilling = false
            if (isAvailableByReceivingDetails) {
                val availabilityByDefaultValue =
                    cartAvailabilityHandler(product) ?: state.value.defaultProducts.find {
                        it.item.id == product.id
                    }?.isAvailable ?: true
                isAvailableByCartFilling = availabilityByDefaultValue
            }
            AvailableCartItem(product, isAvailableByCartFilling)
        }
    }

    /**
     * When the server reports no changes, every item counts as available. Otherwise some server
     * entry with this variantId must list every added ingredient id and every removed ingredient's
     * groupId. An item with no added or removed ingredients passes once any entry with its
     * variantId exists.
     */
    fun checkDefaultProductCartAvailability(
        defaultProduct: DefaultCartProduct,
        cartFilling: CartFilling
    ): Boolean {
        fun checkIngredientsAvailability(
            defaultProduct: DefaultCartProduct,
            cartFillingProduct: CartFilling.Product
        ): Boolean {
            val isAvailableIngredientsForAdd =
                defaultProduct.ingredientsForAdd.all { ingredient ->
                    cartFillingProduct.ingredientsForAdd.contains(ingredient.ingredient.id)
                }
            if (!isAvailableIngredientsForAdd) {
                return false
            }
            return defaultProduct.ingredientsForRemove.all { ingredient ->
                cartFillingProduct.ingredientsForRemove.contains(ingredient.groupId)
            }
        }

        if (!cartFilling.hasChanges) {
            return true
        }
        val isAvailableByProductId = cartFilling.products.filter {
            it.productId == defaultProduct.variantId
        }.any { checkIngredientsAvailability(defaultProduct, it) }
        return isAvailableByProductId
    }

    /**
     * A sale passes the receiving-details check only if all of its promotion items pass it. An
     * empty sale passes. The fallback for a null handler result is the same as for default
     * products.
     */
    private fun updateSaleProductsAvailability(
        saleProducts: List<SaleCartProduct>,
        cartAvailabilityHandler: (SaleCartProduct) -> Boolean?
    ): List<AvailableCartItem<SaleCartProduct>> {
        val receivingDetails = addressRepository.getReceivingDetailsLastValue()
        return saleProducts.map { product ->
            val isAvailableByReceivingDetails =
                product.promotionItems.all { saleProduct ->
                    (saleProduct.product.innerProduct?.checkReceivingAvailability(receivingDetails)
                        ?: saleProduct.product.checkReceivingAvailability(receivingDetails))
                }
            var isAvailableByCartFilling = false
            if (isAvailableByReceivingDetails) {
                val availabilityByDefaultValue =
                    cartAvailabilityHandler(product) ?: state.value.saleCartProducts.find {
                        it.item.id == product.id
                    }?.isAvailable ?: true
                isAvailableByCartFilling = availabilityByDefaultValue
            }
            AvailableCartItem(product, isAvailableByCartFilling)
        }
    }

    /**
     * A sale missing from the server's sales list is unavailable. Otherwise each promotion item's
     * variantId must appear in that sale's productIds.
     */
    fun checkSaleProductCartAvailability(
        saleProduct: SaleCartProduct,
        cartFilling: CartFilling
    ): Boolean {
        if (!cartFilling.hasChanges) {
            return true
        }
        val sale = cartFilling.sales.find {
            it.promotionId == saleProduct.promotionId
        } ?: return false
        val isAvailableByProductId = saleProduct.promotionItems.all { promotionItemCartProduct ->
            sale.productIds.contains(promotionItemCartProduct.product.variantId)
        }
        return isAvailableByProductId
    }

    /**
     * Returns null for a null code. The code passes the receiving-details check only if every
     * product in every gift set passes it, so a code with no gift sets passes.
     */
    private fun updatePromoCodeProduct(
        promoCodeCartProduct: PromoCodeCartProduct?,
        cartAvailabilityHandler: (PromoCodeCartProduct) -> Boolean?
    ): AvailableCartItem<PromoCodeCartProduct>? {
        val receivingDetails = addressRepository.getReceivingDetailsLastValue()
        return promoCodeCartProduct?.let { promoCodeProduct ->
            val isAvailableByReceivingDetails =
                promoCodeProduct.presentsSets.all { presents ->
                    presents.products.all { cartProduct ->
                        cartProduct.innerProduct?.checkReceivingAvailability(receivingDetails)
                            ?: cartProduct.checkReceivingAvailability(receivingDetails)
                    }
                }
            var isAvailableByCartFilling = false
            if (isAvailableByReceivingDetails) {
                val availabilityByDefaultValue =
                    cartAvailabilityHandler(promoCodeProduct) ?: state.value.activePromoCode?.isAvailable
                    ?: true
                isAvailableByCartFilling = availabilityByDefaultValue
            }
            AvailableCartItem(promoCodeProduct, isAvailableByCartFilling)
        }
    }

    /**
     * The code is matched by promoCodeValueId and is unavailable when missing. Every gift
     * product's variantId must be among that entry's presents.
     */
    fun checkPromoCodeProductCartAvailability(
        promoCodeCartProduct: PromoCodeCartProduct,
        cartFilling: CartFilling
    ): Boolean {
        if (!cartFilling.hasChanges) {
            return true
        }
        val cartFillingProduct = cartFilling.promoCodes.find { product ->
            product.promoCodeValueId == promoCodeCartProduct.promoCodeValueId
        } ?: return false
        val isAvailablePresent = promoCodeCartProduct.presentsSets.flatMap { it.products }.all { product ->
            cartFillingProduct.presents.contains(product.variantId)
        }
        return isAvailablePresent
    }

    /**
     * True only for a non-empty list or a non-null single value while the reason is still Initial.
     * This class only ever sets Add, Remove or QuantityChange, so after the first user change in
     * the cart, flow emissions stop calling the server. Example: an empty list gives false, and a
     * non-empty list after Add also gives false.
     */
    private fun <T> checkCartFillingRevisionNecessity(value: T): Boolean {
        val valueIsSet = when (value) {
            is List<*> -> value.isNotEmpty()
            else -> value != null
        }
        val reasonAllowsToUpdateCartFilling =
            state.value.cartUpdateReason == CartUpdateReason.Initial
        return valueIsSet && reasonAllowsToUpdateCartFilling
    }

    /**
     * The checks run in order, so filling problems take precedence over limits. An empty cart
     * (productsQuantity 0) is DisabledByFilling. Any item flagged unavailable does the same. Only
     * then is the payment limit checked.
     */
    fun checkButtonState(
        productsQuantity: Int,
        defaultProducts: List<AvailableCartItem<DefaultCartProduct>>,
        saleCartProducts: List<AvailableCartItem<SaleCartProduct>>,
        promoCodeCartProduct: AvailableCartItem<PromoCodeCartProduct>?,
        totalPrice: Float? = null
    ): CartButtonState {
        val isPermittedByCartFilling =
            productsQuantity > 0 && defaultProducts.all { it.isAvailable } &&
                    saleCartProducts.all { it.isAvailable } && (promoCodeCartProduct?.isAvailable ?: true)
        val buttonState: CartButtonState = when {
            !isPermittedByCartFilling -> {
                CartButtonState.DisabledByFilling
            }

            !checkPriceWithinPaymentLimits(
                totalPrice = totalPrice
            ) -> {
                CartButtonState.DisabledByLimit
            }

            else -> {
                CartButtonState.Enabled
            }
        }
        return buttonState
    }

    /**
     * Missing limits, or limits without hasLimits, accept any price, and a missing maxSumForOnline
     * means no upper bound. Example: with a maximum of 5000, a total of 5200 returns false.
     */
    private fun checkPriceWithinPaymentLimits(
        totalPrice: Float? = null
    ): Boolean {
        if (paymentLimitsCache == null || !paymentLimitsCache!!.hasLimits) {
            return true
        }
        val price = totalPrice ?: state.value.totalPrice
        val maxLimitForOnline = paymentLimitsCache?.maxSumForOnline
        val maxSumForOnline = maxLimitForOnline ?: Float.MAX_VALUE
        return price <= maxSumForOnline
    }

    /**
     * Takes the state as a parameter so checkPromoCodeAvailability can send a prospective cart
     * rather than the current one.
     */
    private fun createPromoCodeRequest(state: State): PromoCodeRequestDTO {
        val promoCode = state.promoCode
        val receivingMethod =
            addressRepository.getReceivingDetailsLastValue().receivingMethod.methodId
        val defaultProducts = state.defaultProducts.map {
            it.item.toPromoCodeProductRequest()
        }
        val sales = state.saleCartProducts.map {
            it.item.toPromoCodePromotionRequest()
        }
        return PromoCodeRequestDTO(promoCode, 1, receivingMethod, defaultProducts, sales)
    }

    /**
     * Returns true without a request when no revalidation is needed. Otherwise it sends the cart
     * as it would look after the change, and only SuccessStatus allows the change. Unavailable
     * calls the caller's handler, while Error and UnknownError show a general error.
     */
    private suspend fun checkPromoCodeAvailability(
        productId: String,
        quantity: Int? = null,
        unavailabilityHandler: () -> Unit
    ): Boolean {
        val needsToUpdatePromoCode = checkUpdatePromoCodeNecessity(productId, quantity)
        if (!needsToUpdatePromoCode) {
            return true
        }
        // Both lists are rebuilt with the same id. Only the list holding an item with that id
        // actually changes.
        val resultState = state.value.copy(
            defaultProducts = createDefaultCartProductsChanges(productId, quantity),
            saleCartProducts = createSaleCartProductsChanges(productId, quantity),
        )
        val request = createPromoCodeRequest(
            resultState
        )
        val serverCheckPromoCode = promoCodeRepository.applyPromoCode(request)
        when {
            /**
             * сообщаем об ошибке ответа сервера
             */
            serverCheckPromoCode is ErrorStatus.Error ->
                sendEffect(Effect.ShowError(ApiErrorResponse(serverCheckPromoCode.errorMessage + ":")))

            /**
             * сообщаем о недоступности промокода
             */
            serverCheckPromoCode is ErrorStatus.Unavailable ->
                unavailabilityHandler()

            /**
             * неизвестная ошибка
             */
            serverCheckPromoCode is ErrorStatus.UnknownError ->
                sendEffect(
                    Effect.ShowError(CartErrorType.CustomErrorsGroup.StringResourceError.UnknownApiResponse)
                )
        }
        return serverCheckPromoCode is SuccessStatus
    }

    /**
     * A null quantity means removal and always needs a check. Otherwise it is true only when an
     * item with this id currently has more units than the new quantity. Examples: 3 to 2 gives 1 >
     * 0, so true. 2 to 5 gives false, and an unknown id gives false.
     */
    private fun checkUpdatePromoCodeNecessity(productId: String, quantity: Int?): Boolean {
        if (quantity == null) return true
        return state.value.defaultProducts.any {
            it.item.id == productId && it.item.quantity - quantity > 0
        } || state.value.saleCartProducts.any {
            it.item.id == productId && it.item.quantity - quantity > 0
        }
    }

    /**
     * With a quantity, the matching item gets that quantity. Without one, the item is dropped.
     * Either way a new list is built, and the list in state is not modified.
     */
    private fun createDefaultCartProductsChanges(
        productId: String,
        quantity: Int?
    ): List<AvailableCartItem<DefaultCartProduct>> {
        quantity?.let {
            return state.value.defaultProducts.map {
                when (it.item.id) {
                    productId -> it.copy(
                        item = it.item.copy(quantity = quantity)
                    )

                    else -> it
                }
            }
        }
        val filter = { item: AvailableCartItem<DefaultCartProduct> -> item.item.id == productId }
        val mutableProducts = state.value.defaultProducts.toMutableList()
        mutableProducts.removeIf(filter)
        return mutableProducts.toList()
    }

    /**
     * Same rules as createDefaultCartProductsChanges, applied to sale items.
     */
    private fun createSaleCartProductsChanges(
        saleId: String,
        quantity: Int?
    ): List<AvailableCartItem<SaleCartProduct>> {
        quantity?.let {
            return state.value.saleCartProducts.map {
                when (it.item.id) {
                    saleId -> it.copy(
                        item = it.item.copy(quantity = quantity)
                    )

                    else -> it
                }
            }
        }
        val filter = { item: AvailableCartItem<SaleCartProduct> -> item.item.id == saleId }
        val mutableProducts = state.value.saleCartProducts.toMutableList()
        mutableProducts.removeIf(filter)
        return mutableProducts.toList()
    }

    /**
     * promoCode is the text in the input field, while activePromoCode is the code actually applied
     * to the cart. cartUpdateReason starts as Initial, which is the only value that lets flow
     * emissions trigger a server cart-filling check.
     */
    data class State(
        val isLoading: Boolean = false,
        val defaultProducts: List<AvailableCartItem<DefaultCartProduct>> = emptyList(),
        val saleCartProducts: List<AvailableCartItem<SaleCartProduct>> = emptyList(),
        val activePromoCode: AvailableCartItem<PromoCodeCartProduct>? = null,
        val totalPrice: Float = 0f,
        val productsQuantity: Int = 0,
        val totalDiscount: Float = 0f,
        val promoCode: String = "",
        val orderMinPrice: Float = 0f,
        val buttonState: CartButtonState = CartButtonState.DisabledByFilling,
        val recommendedProducts: List<Product> = emptyList(),
        val recommendationsCategory: ProductCategory? = null,
        val availableRecommendationsCategories: List<ProductCategory> = emptyList(),
        val cartUpdateReason: CartUpdateReason = CartUpdateReason.Initial
    ) : ViewState

    sealed class Event : ViewEvent {
        data object Load : Event()

        data object Refresh : Event()

        /**
         * forceDelete skips promo-code revalidation and clears the applied code instead.
         */
        data class RemoveProduct(val id: String, val forceDelete: Boolean = false) : Event()

        data class ChangeRecommendationCategory(
            val recommendationsCategory: ProductCategory,
        ) : Event()

        data class AddToCart(val product: Product) : Event()
        /**
         * forceChange skips promo-code revalidation and clears the applied code instead.
         */
        data class ChangeQuantity(
            val id: String,
            val quantity: Int,
            val forceChange: Boolean = false
        ) : Event()

        /**
         * Sent from the repository flow collectors in init, not by the UI wrappers.
         */
        data class UpdateDefaultProducts(val products: List<DefaultCartProduct>) : Event()
        data class UpdateSaleProducts(val products: List<SaleCartProduct>) : Event()
        data class UpdateActivePromoCode(val promoCodeCartProduct: PromoCodeCartProduct?) : Event()

        data object ApplyPromoCode : Event()

        data object RemovePromoCode : Event()

        data object NavigateToMakingOrder : Event()
        data class UpdatePromoCode(val input: String) : Event()

        data class SetCartUpdateReason(val cartUpdateReason: CartUpdateReason) : Event()

        data object ApplyReceivingDetails : Event()
    }

    /**
     * One-shot actions for the screen, sent through sendEffect and not kept in State.
     */
    sealed class Effect : ViewSideEffect {
        data object NavigateToMakingOrder : Effect()
        /**
         * Carries the server response, so the constructor can offer its gift sets.
         */
        data class NavigateToConstructor(val promoCode: PromoCodeResponse) : Effect()

        data class NavigateToAuth(val authenticationReason: CartAuthenticationReason) : Effect()
        data class ShowError(val cartErrorType: CartErrorType) : Effect()

        /**
         * Sent only after a refresh that actually reloaded data.
         */
        data object ResetRecommendationsScroll : Effect()
    }

    companion object {
        /**
         * Upper limit on recommended products for each category except the first, which is shown
         * in full.
         */
        const val RECOMMENDED_ELEMENTS_MAX_AMOUNT = 8
    }
}
