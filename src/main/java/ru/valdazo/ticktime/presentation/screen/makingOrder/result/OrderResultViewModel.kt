/*
 * The view model drives the order result screen. It takes the order info chosen earlier, loads the
 * user's ticket balance, the minimum order price and the ticket percentage, and then keeps cart
 * totals in state by combining three cart flows. Public methods wrap user actions into events, and
 * handleEvent routes them to private handlers that all read and write one State. Tickets typed by
 * the user lower calculatedPrice, which submit checks against the minimum price before building
 * and sending the order request. On success the cart is cleared and an effect opens online or
 * offline payment; failures become ValidationError effects.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.result

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.data.entity.dto.orderResult.NewOrderPaymentRequestDTO
import ru.valdazo.ticktime.data.entity.dto.orderResult.NewOrderRequestDTO
import ru.valdazo.ticktime.data.entity.local.PaymentMethod
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.ServerRequestStatus
import ru.valdazo.ticktime.data.entity.local.orderResult.OrderResultInfo
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct
import ru.valdazo.ticktime.data.repository.CartRepository
import ru.valdazo.ticktime.data.repository.OrderResultRepository
import ru.valdazo.ticktime.data.repository.PromoCodeRepository
import ru.valdazo.ticktime.extension.isDigitsOrBlank

/**
 * promoCodeRepository is only used to build the promo code flow, so it is not kept as a property.
 */
@HiltViewModel
class OrderResultViewModel @Inject constructor(
    private val cartRepository: CartRepository,
    private val orderResultRepository: OrderResultRepository,
    promoCodeRepository: PromoCodeRepository,
) : BaseMviViewModel<OrderResultViewModel.State, OrderResultViewModel.Event, OrderResultViewModel.Effect>() {

    /**
     * Loading and SubmitClicked launch coroutines in viewModelScope. Commentary and ticket input
     * set state directly without launching.
     */
    override fun handleEvent(event: Event) {
        when (event) {
            is Event.Loading -> onLoading(event.orderResultInfo)
            Event.SubmitClicked -> onSubmitClicked()
            is Event.UpdateCommentary -> onUpdateCommentary(event.input)
            is Event.InputTickets -> onUpdateTickets(event.input)
        }
    }

    /**
     * WhileSubscribed(1000) keeps the repository flow collected only while something collects this
     * StateFlow, here the combine started in onLoading, and for one second after the last
     * collector leaves. The empty initial list lets combine emit before the repository does.
     */
    private val defaultCartProducts = cartRepository.defaultProductsAsFlow().stateIn(
        scope = viewModelScope + Dispatchers.IO,
        started = SharingStarted.WhileSubscribed(1000),
        initialValue = listOf()
    )
    private val saleCartProducts = cartRepository.saleProductsAsFlow().stateIn(
        scope = viewModelScope + Dispatchers.IO,
        started = SharingStarted.WhileSubscribed(1000),
        initialValue = listOf()
    )

    /**
     * Starts as null, which the totals treat as no promo code and zero promo discount.
     */
    private val promoCodeCartProduct = promoCodeRepository.fetchPromoCodeAsFlow()
        .stateIn(
            scope = viewModelScope + Dispatchers.IO,
            started = SharingStarted.WhileSubscribed(1000),
            initialValue = null
        )

    /**
     * totalPrice is the cart sum minus the promo discount. calculatedPrice is totalPrice minus
     * spent tickets. isLoading stays true until the first cart emission is processed.
     */
    data class State(
        val isLoading: Boolean = true,
        val addressId: Long? = null,
        val shopId: Long? = null,
        val oddMoney: Int? = null,
        val address: String = "",
        val readyTime: String? = null,
        val addressCommentary: String? = null,
        val orderCommentary: String = "",
        val orderMinPrice: Float = 0f,
        val totalPrice: Float = 0f,
        val calculatedPrice: Float = 0f,
        val totalDiscount: Float = 0f,
        val paymentTypeId: Long = 0,
        val paymentMethod: PaymentMethod = PaymentMethod.Unknown,
        val receivingMethod: ReceivingMethod = ReceivingMethod.Delivery,
        val tickets: OrderResultTickets = OrderResultTickets(0, 0),
        val products: List<DefaultCartProduct> = listOf(),
        val saleProducts: List<SaleCartProduct> = listOf(),
        val promoCode: PromoCodeCartProduct? = null,
        val isOrderButtonEnabled: Boolean = true,
    ) : ViewState {}

    sealed class Event : ViewEvent {
        data class Loading(val orderResultInfo: OrderResultInfo) : Event()
        data class InputTickets(val input: String) : Event()
        data class UpdateCommentary(val input: String) : Event()
        data object SubmitClicked : Event()
    }

    /**
     * Both navigation effects carry the order id returned by the server.
     */
    sealed class Effect : ViewSideEffect {
        data class NavigateToOnlinePayment(val orderId: Long) : Effect()
        data class NavigateToOfflinePayment(val orderId: Long) : Effect()
        data class ValidationError(val validationError: ResultValidationStatus) : Effect()
    }

    /**
     * A null info is ignored, so no Loading event is sent and the state keeps isLoading true.
     */
    fun setResultInfo(orderResultInfo: OrderResultInfo?) {
        if (orderResultInfo == null) return

        sendEvent(Event.Loading(orderResultInfo))
    }

    fun updateTickets(input: String) {
        sendEvent(Event.InputTickets(input))
    }

    fun updateOrderCommentary(input: String) {
        sendEvent(Event.UpdateCommentary(input))
    }

    fun submitClicked() {
        sendEvent(Event.SubmitClicked)
    }

    /**
     * The three fetches run in order before the first setState. onSetProducts reads orderMinPrice,
     * paymentMethod and the ticket values from state.value, so they must be in place before the
     * cart flow starts emitting.
     */
    private fun onLoading(orderResultInfo: OrderResultInfo) = viewModelScope.launch {
        val userTickets = orderResultRepository.fetchUserTickets()
        val minPrice = orderResultRepository.fetchMinPrice()
        val ticketsPercentage = orderResultRepository.fetchTicketsPercentage()

        setState {
            copy(
                addressId = orderResultInfo.addressId,
                shopId = orderResultInfo.shopId,
                oddMoney = orderResultInfo.changeValue,
                address = orderResultInfo.addressName,
                readyTime = orderResultInfo.readyTime,
                addressCommentary = orderResultInfo.addressCommentary,
                orderMinPrice = minPrice,
                paymentTypeId = orderResultInfo.paymentTypeId ?: 0,
                paymentMethod = orderResultInfo.paymentMethod,
                receivingMethod = orderResultInfo.receivingMethod,
                tickets = state.value.tickets.copy(
                    allUserTickets = userTickets,
                    ticketsPercentage = ticketsPercentage
                ),
            )
        }

        // combine emits whenever any of the three flows changes, so every cart or promo change
        // recomputes totals and tickets.
        val cartFlow = combine(
            flow = defaultCartProducts,
            flow2 = saleCartProducts,
            flow3 = promoCodeCartProduct
        ) { products, saleProducts, promoCode ->
            onSetProducts(
                products,
                saleProducts,
                promoCode,
                orderResultInfo.receivingMethod
            )
        }
        // The single-argument stateIn starts collecting in this launch scope and suspends until
        // the first combined value. Collection then continues for as long as that scope lives, and
        // the returned StateFlow is not kept. Each Loading event launches its own collection.
        cartFlow.stateIn(this)
    }

    private fun onSetProducts(
        products: List<DefaultCartProduct>,
        saleProducts: List<SaleCartProduct>,
        promoCode: PromoCodeCartProduct?,
        receivingMethod: ReceivingMethod
    ) {
        // sumOf has no Float overload, so the sums go through Double. For example, sale discounts
        // of 40 and 60 plus a promo discount of 100 give totalDiscount 200.
        val totalSaleDiscount = saleProducts.sumOf { it.totalDiscount.toDouble() }
        var promoCodeDiscount = promoCode?.discount
        if (promoCodeDiscount == null) promoCodeDiscount = 0f
        val totalDiscount = totalSaleDiscount.toFloat() + promoCodeDiscount

        // Only the promo discount is subtracted here, because sale products are summed at their
        // own totalPrice. For example, products 500 plus sale products 300 minus promo 100 gives
        // 700.
        val totalPrice = products.sumOf {
            it.totalPrice.toDouble()
        }.toFloat() + saleProducts.sumOf {
            it.totalPrice.toDouble()
        }.toFloat() - promoCodeDiscount

        // receivingMethod comes from the order info rather than state. onLoading has already
        // copied the same value into state.
        val availableTicketsValue = calculateAvailableTickets(
            totalPrice = totalPrice,
            orderMinPrice = state.value.orderMinPrice,
            allUserTickets = state.value.tickets.allUserTickets,
            paymentMethod = state.value.paymentMethod,
            receivingMethod = receivingMethod,
            promoCodeCartProduct = promoCode
        )

        // New tickets are a percentage of the price. With a price of 700 and 5 percent, the result
        // is 35. The floor at 0 covers a promo discount larger than the cart.
        val ticketsValue = (totalPrice / 100 * state.value.tickets.ticketsPercentage)
            .coerceAtLeast(0f)

        val orderResultTickets = state.value.tickets.copy(
            availableTickets = availableTicketsValue,
            newTickets = ticketsValue.roundToInt()
        )

        // calculatedPrice is reset to totalPrice here, and the next step applies the spent tickets
        // again.
        setState {
            copy(
                isLoading = false,
                totalPrice = totalPrice,
                calculatedPrice = totalPrice,
                totalDiscount = totalDiscount,
                tickets = orderResultTickets,
                products = products,
                saleProducts = saleProducts,
                promoCode = promoCode
            )
        }
        // Reapplies the current ticket text against the new limit. If 300 tickets were entered and
        // the cart shrinks so that only 200 are available, the field is clamped to 200.
        onUpdateTickets(state.value.tickets.currentTickets)
    }

    /**
     * Input that fails isDigitsOrBlank, or that starts with '0' (including "0" itself), is dropped
     * and the previous value stays. Blank input, or a number too large for Int, becomes 0 through
     * toIntOrNull.
     */
    private fun onUpdateTickets(tickets: String) {
        if (!tickets.isDigitsOrBlank()) return
        else if (tickets.firstOrNull() == '0') return

        val ticketsInt = tickets.toIntOrNull() ?: 0

        // An input above the limit is replaced by the limit. For example, with 200 available and
        // 350 typed, the field shows "200", calculatedPrice is 700 - 200 = 500 and newTickets is
        // 25. This branch leaves isError unchanged.
        if (ticketsInt > state.value.tickets.availableTickets) {
            val calculatedPrice =
                state.value.totalPrice - state.value.tickets.availableTickets

            val ticketsValue = (calculatedPrice / 100 * state.value.tickets.ticketsPercentage)
                .coerceAtLeast(0f)

            setState {
                copy(
                    calculatedPrice = calculatedPrice,
                    tickets = state.value.tickets.copy(
                        currentTickets = state.value.tickets.availableTickets.toString(),
                        newTickets = ticketsValue.roundToInt(),
                    )
                )
            }
        } else if (ticketsInt < 0) {
            setState {
                state.value.copy(
                    tickets = state.value.tickets.copy(
                        currentTickets = tickets,
                        isError = true,
                        errorText = "Количество тикетов не может быть меньше нуля"
                    )
                )
            }
        } else {
            // Each ticket lowers the price by one unit. For example, 150 tickets on 700 gives 550;
            // at 5 percent that is 27.5, which roundToInt makes 28. Any earlier error is cleared.
            val calculatedPrice =
                state.value.totalPrice - ticketsInt

            val ticketsValue = (calculatedPrice / 100 * state.value.tickets.ticketsPercentage)
                .coerceAtLeast(0f)

            setState {
                copy(
                    calculatedPrice = calculatedPrice,
                    tickets = state.value.tickets.copy(
                        currentTickets = tickets,
                        newTickets = ticketsValue.roundToInt(),
                        isError = false,
                        errorText = ""
                    )
                )
            }
        }
    }

    /**
     * The commentary is cut to MAX_COMMENTARY_LENGTH characters rather than rejected.
     */
    private fun onUpdateCommentary(input: String) {
        setState {
            copy(
                orderCommentary = input.take(MAX_COMMENTARY_LENGTH)
            )
        }
    }

    private fun onSubmitClicked() = viewModelScope.launch {
        // A delivery below the minimum order price is blocked unless the promo code has
        // forDeliveryNoLimit. A missing promo code counts as false.
        if (state.value.calculatedPrice < state.value.orderMinPrice
            && state.value.receivingMethod == ReceivingMethod.Delivery) {
            val freeDeliveryPromocode = state.value.promoCode?.forDeliveryNoLimit ?: false
            if (!freeDeliveryPromocode) {
                sendEffect(
                    Effect.ValidationError(
                        ResultValidationStatus.NonValid
                            .ResourceStringTypeError
                            .OrderSum
                    )
                )
                return@launch
            }
        }

        // A negative price can happen when the promo discount exceeds the cart. For example, a
        // cart of 80 with a discount of 100 gives -20 and the Discount error.
        if (state.value.calculatedPrice < 0f) {
            sendEffect(
                Effect.ValidationError(
                    ResultValidationStatus.NonValid
                        .ResourceStringTypeError
                        .Discount
                )
            )
            return@launch
        }

        // A stored readyTime must match this pattern. LocalDateTime.parse throws on any other
        // format.
        val timeFormatter = DateTimeFormatter
            .ofPattern("yyyy-MM-dd HH:mm", Locale.getDefault())
        val readyTime = if (state.value.readyTime.isNullOrBlank()) null
        else LocalDateTime.parse(state.value.readyTime, timeFormatter)

        // The order button is disabled and loading is shown while the request runs. Both are
        // restored after the result is handled.
        setState { copy(isLoading = true, isOrderButtonEnabled = false) }
        val newOrderRequest = createOrderRequest(readyTime)

        val newOrderResult = orderResultRepository.createNewOrder(newOrderRequest)

        when (newOrderResult) {
            is ServerRequestStatus.SuccessStatus -> {
                // The cart is cleared only on success, before navigating.
                cartRepository.clearCart()

                // Only Online goes to online payment; every other payment method goes to offline
                // payment.
                when (state.value.paymentMethod) {
                    PaymentMethod.Online ->
                        sendEffect(Effect.NavigateToOnlinePayment(newOrderResult.response))

                    else -> sendEffect(Effect.NavigateToOfflinePayment(newOrderResult.response))
                }
            }
            is ServerRequestStatus.ErrorStatus.Error ->
                sendEffect(
                    Effect.ValidationError(
                        ResultValidationStatus.NonValid
                            .StringTypeError(
                                newOrderResult.errorMessage
                            )
                    )
                )
            is ServerRequestStatus.ErrorStatus.Unavailable ->
                sendEffect(
                    Effect.ValidationError(
                        ResultValidationStatus.NonValid
                            .StringTypeError(
                                newOrderResult.errorMessage
                            )
                    )
                )
            // An unknown error has no server message, so a resource string is shown instead. The
            // else branch sends no effect for any other status.
            ServerRequestStatus.ErrorStatus.UnknownError -> {
                sendEffect(
                    Effect.ValidationError(
                        ResultValidationStatus.NonValid
                            .ResourceStringTypeError
                            .Request
                    )
                )
            }
            else -> {}
        }
        // Runs after every outcome, including success and the statuses that send no effect.
        setState { copy(isLoading = false, isOrderButtonEnabled = true) }
    }

    override fun getInitialState(): State {
        return State()
    }

    /**
     * Pickup is limited only by the payment method. Delivery without a promo code keeps the price
     * at or above the minimum: a total of 700, a minimum of 500 and 300 tickets give min(200, 300)
     * = 200. Any other receiving method allows 0.
     */
    private fun calculateAvailableTickets(
        totalPrice: Float,
        orderMinPrice: Float,
        allUserTickets: Int,
        paymentMethod: PaymentMethod,
        receivingMethod: ReceivingMethod,
        promoCodeCartProduct: PromoCodeCartProduct?
    ): Int {
        var availableTickets = 0
        when (receivingMethod) {
            ReceivingMethod.Pickup -> availableTickets =
                calculateTicketsByPaymentMethod(paymentMethod, allUserTickets, totalPrice)
            ReceivingMethod.Delivery -> {
                availableTickets = if (promoCodeCartProduct == null)
                    (minOf(totalPrice.roundToInt() - orderMinPrice.roundToInt(), allUserTickets))
                        .coerceAtLeast(0)
                else
                    calculateTicketsWithPromo(
                        totalPrice,
                        orderMinPrice,
                        allUserTickets,
                        paymentMethod,
                        promoCodeCartProduct
                    )
            }
            else -> {}
        }
        return availableTickets
    }

    private fun calculateTicketsWithPromo(
        totalPrice: Float,
        orderMinPrice: Float,
        allUserTickets: Int,
        paymentMethod: PaymentMethod,
        promoCodeCartProduct: PromoCodeCartProduct
    ): Int {
        val availableTickets = calculateTicketsByPaymentMethod(paymentMethod, allUserTickets, totalPrice)

        // A no-limit promo skips the minimum-price cap. For example, online payment with a total
        // of 700 and 1000 tickets gives 699. Without the no-limit flag, with a minimum of 500, it
        // gives min(699, 200) = 200.
        return if (promoCodeCartProduct.forDeliveryNoLimit)
            availableTickets
        else
            minOf(
                availableTickets, (totalPrice - orderMinPrice).roundToInt().coerceAtLeast(0)
            )
    }

    private fun calculateTicketsByPaymentMethod(
        paymentMethod: PaymentMethod,
        allUserTickets: Int,
        totalPrice: Float
    ): Int {
        // The total is rounded first. Online payment on 700.4 allows 699 and other methods allow
        // 700. A total of 0 paid online gives -1, which the floor turns into 0.
        return when (paymentMethod) {
            // online payment leaves at least 1 of the price to be paid
            PaymentMethod.Online -> minOf(allUserTickets, totalPrice.roundToInt() - 1)
            else -> minOf(allUserTickets, totalPrice.roundToInt())
        }.coerceAtLeast(0)
    }

    /**
     * Builds the request from one snapshot of state.
     */
    private fun createOrderRequest(readyTime: LocalDateTime?): NewOrderRequestDTO {
        return state.value.let { state ->
            val saleProductRequest = state.saleProducts.map { product -> product.toNewOrderSaleRequest() }
            val productRequest = state.products.map { product -> product.toNewOrderProductRequest() }
            // The order always carries exactly one payment entry; oddMoney is the change amount
            // from the result info and may be null.
            val paymentsRequest = listOf(
                NewOrderPaymentRequestDTO(
                    paymentTypeId = state.paymentTypeId,
                    oddMoney = state.oddMoney
                )
            )
            // The promo code list holds zero or one entry.
            val promoCodeRequest = if (state.promoCode == null) listOf()
                else listOf(state.promoCode.toNewOrderPromoCodeRequest())
            // spentTickets is taken from the ticket text, with blank meaning 0. readyTime is
            // parsed without seconds, so LocalDateTime's ISO text ends at the minutes and the
            // suffix adds seconds and milliseconds.
            NewOrderRequestDTO(
                deviceTokenId = orderResultRepository.getFcmTokenId(),
                receivingMethod = state.receivingMethod.methodId,
                source = 1,
                addressId = state.addressId,
                shopId = state.shopId,
                spentTickets = state.tickets.currentTickets.toIntOrNull() ?: 0,
                readyTime = if (state.readyTime.isNullOrBlank()) null else "$readyTime:00.000",
                commentary = state.orderCommentary,
                promocodes = promoCodeRequest,
                promotions = saleProductRequest,
                products = productRequest,
                payments = paymentsRequest,
            )
        }
    }

    companion object {
        /**
         * The commentary length limit applied in onUpdateCommentary.
         */
        private const val MAX_COMMENTARY_LENGTH = 255
    }
}
