/*
 * Builds the top bar's screen state from the cart, promo code, address and authorization
 * repositories. Cart and promo flows become StateFlows that stay active while collected. Two
 * combined flows derive the item count and the price, and the init block collects each value into
 * an Event. Each Event case in handleEvent copies its value into State through setState.
 */
package ru.valdazo.ticktime.presentation.views.topbar

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.plus
import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.data.entity.local.ReceivingDetails
import ru.valdazo.ticktime.data.repository.AddressRepository
import ru.valdazo.ticktime.data.repository.AuthRepository
import ru.valdazo.ticktime.data.repository.CartRepository
import ru.valdazo.ticktime.data.repository.PromoCodeRepository

@HiltViewModel
class TopBarViewModel @Inject constructor(
    cartRepository: CartRepository,
    promoCodeRepository: PromoCodeRepository,
    authRepository: AuthRepository,
    addressRepository: AddressRepository,
) : BaseMviViewModel<TopBarViewModel.State, TopBarViewModel.Event, TopBarViewModel.Effect>() {

    //SOURCE STATES
    private val isAuthorizedState = authRepository.isAuthorizedState
    /**
     * Each source is shared with WhileSubscribed(1000), so the upstream stays alive for one second
     * after the last collector leaves. The collectors in init run in viewModelScope, so they keep
     * these flows subscribed for the view model's lifetime.
     */
    private val defaultCartProducts = cartRepository.defaultProductsAsFlow()
        .stateIn(
            scope = viewModelScope + Dispatchers.IO,
            started = SharingStarted.WhileSubscribed(1000),
            initialValue = emptyList()
        )
    private val saleCartProducts = cartRepository.saleProductsAsFlow()
        .stateIn(
            scope = viewModelScope + Dispatchers.IO,
            started = SharingStarted.WhileSubscribed(1000),
            initialValue = emptyList()
        )
    private val promoCodeCartProduct = promoCodeRepository.fetchPromoCodeAsFlow()
        .stateIn(
            scope = viewModelScope + Dispatchers.IO,
            started = SharingStarted.WhileSubscribed(1000),
            initialValue = null
        )

    //DERIVED STATES
    private val productsQuantity = combine(
        defaultCartProducts, saleCartProducts, promoCodeCartProduct
    ) { defaultProducts, saleProducts, promoCodeCartProduct ->
        val defaultQuantity = defaultProducts.sumOf { it.quantity }
        // Quantities are summed per line, not counted per line. For example, default quantities 2
        // and 1, sale quantity 3 and a promo code give 2+1+3+1 = 7.
        val saleQuantity = saleProducts.sumOf { it.quantity }
        // A present promo code counts as exactly one item, whatever its fields hold.
        val promoProduct = promoCodeCartProduct?.let { 1 } ?: 0
        defaultQuantity + saleQuantity + promoProduct
    }.stateIn(
        scope = viewModelScope + Dispatchers.IO,
        started = SharingStarted.WhileSubscribed(1000),
        initialValue = Int.MIN_VALUE
    )
    /**
     * Combines the same three sources as productsQuantity, so a change to any of them recomputes
     * both values.
     */
    private val totalPrice = combine(
        defaultCartProducts, saleCartProducts, promoCodeCartProduct
    ) { defaultProducts, saleProducts, promoCodeCartProduct ->
        val defaultSum = defaultProducts.sumOf { it.totalPrice.toDouble() }
        // Both lists are summed as Double and narrowed to Float once before the discount is taken.
        // For example, 100 + 50 with a discount of 20 gives 130f.
        val saleSum = saleProducts.sumOf { it.totalPrice.toDouble() }
        (defaultSum + saleSum).toFloat() - (promoCodeCartProduct?.discount ?: 0f)
    }.stateIn(
        scope = viewModelScope + Dispatchers.IO,
        started = SharingStarted.WhileSubscribed(1000),
        initialValue = 0f
    )


    init {
        defaultCartProducts.onEach {
            // The flag describes only the last item in the default cart list. It is true when that
            // item has a non-null innerProduct and false when the list is empty.
            sendEvent(Event.UpdateAddedProductHasVariantsEvent(it.lastOrNull()?.innerProduct != null))
        }.launchIn(viewModelScope)
        productsQuantity.onEach { sendEvent(Event.UpdateProductQuantityEvent(it)) }
            .launchIn(viewModelScope)
        totalPrice.onEach { sendEvent(Event.UpdateTotalPriceEvent(it)) }
            .launchIn(viewModelScope)

        // Receiving details reach State without being stored here, so State keeps the latest value
        // the flow emitted.
        addressRepository.getReceivingDetailsFlow().onEach { sendEvent(Event.UpdateReceivingDetails(it)) }
            .launchIn(viewModelScope)

        // The event carries no value. onAuthorizedChanged reads the current isAuthorizedState
        // value when the event is handled.
        isAuthorizedState.onEach { sendEvent(Event.AuthorizedChanged) }.launchIn(viewModelScope)
    }

    override fun getInitialState(): State = State(isLoading = true)
    override fun handleEvent(event: Event) {
        when (event) {
            is Event.UpdateProductQuantityEvent -> setState { copy(productsQuantity = event.quantity) }
            is Event.UpdateTotalPriceEvent -> setState { copy(cartPrice = event.price) }
            is Event.UpdateAddedProductHasVariantsEvent -> setState { copy(isAddedProductHasVariants = event.addedProductHasVariants) }
            is Event.UpdateReceivingDetails -> setState { copy(receivingDetails = event.receivingDetails) }
            Event.AuthorizedChanged -> onAuthorizedChanged()
        }
    }

    private fun onAuthorizedChanged() {
        // Reads .value at handling time rather than the emitted value, so State gets whatever the
        // authorization state holds then.
        setState { copy(isAuthorized = isAuthorizedState.value) }
    }

    sealed class Event : ViewEvent {
        class UpdateProductQuantityEvent(val quantity: Int) : Event()
        class UpdateTotalPriceEvent(val price: Float) : Event()
        class UpdateAddedProductHasVariantsEvent(val addedProductHasVariants: Boolean) : Event()
        data class UpdateReceivingDetails(val receivingDetails: ReceivingDetails) : Event()

        /**
         * A data object, so every AuthorizedChanged is the same instance and the when in
         * handleEvent matches it without is.
         */
        data object AuthorizedChanged : Event()
    }

    sealed class Effect : ViewSideEffect

    data class State(
        val isLoading: Boolean = false,
        val cartPrice: Float = 0f,
        val productsQuantity: Int = 0,
        val isAddedProductHasVariants: Boolean = false,
        val receivingDetails: ReceivingDetails? = null,
        val isAuthorized: Boolean = false,
    ) : ViewState
}
