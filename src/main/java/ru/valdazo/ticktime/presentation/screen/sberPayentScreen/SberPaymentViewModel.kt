/*
 * Runs a payment screen that loads a payment page and then routes the user to a result screen
 * based on the order's payment status. When the view asks to register a payment, onRegisterPayment
 * may first check the order's status, then exposes a payment URL for the view to load. The view
 * reports each loaded URL and each back press as events, and handleEvent launches the matching
 * work on viewModelScope. A success-page URL or a back press starts one delayed status check, and
 * its result is turned into one of three navigation effects.
 */
package ru.valdazo.ticktime.presentation.screen.sberPayentScreen

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.data.entity.local.PaymentState
import ru.valdazo.ticktime.data.repository.OrderRepository
import ru.valdazo.ticktime.extension.getOrThrow

@HiltViewModel
class SberPaymentViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
    savedStateHandle: SavedStateHandle
) : BaseMviViewModel<SberPaymentViewModel.State, SberPaymentViewModel.Event, SberPaymentViewModel.Effect>() {

    /**
     * The order id and the pre-registration check flag are read once, at construction, from the
     * saved-state keys shown.
     */
    private val orderId: Long = savedStateHandle.getOrThrow("paymentTypeAddressId")
    private val needCheckPaymentStatus: Boolean = savedStateHandle.getOrThrow("checkPaymentStatus")

    // Set by the first status check, so a success redirect and an exit never both query it.
    private var isPaymentStatusChecked = false

    /**
     * The view starts in the loading state with no URL until onRegisterPayment supplies one.
     */
    override fun getInitialState() = State(isLoading = true, paymentUrl = null)

    /**
     * The public methods below only wrap their arguments into events; all the work is dispatched
     * from here.
     */
    override fun handleEvent(event: Event) {
        when (event) {
            is Event.LoadResourceEvent -> loadResource(url = event.url)
            is Event.RegisterPaymentEvent -> onRegisterPayment(event.paymentUrl)
            Event.BackNavigation -> onBackNavigation()
        }
    }

    fun registerPaymentEvent(paymentUrl: String?) {
        sendEvent(Event.RegisterPaymentEvent(paymentUrl))
    }

    /**
     * Null URLs are dropped here because LoadResourceEvent holds a non-null String.
     */
    fun onLoadResource(url: String?) {
        if (url == null) {
            return
        }
        sendEvent(Event.LoadResourceEvent(url))
    }

    fun onBackPressed() {
        sendEvent(Event.BackNavigation)
    }

    /**
     * For example, if the status check returns Success, a success effect is sent, no URL is set
     * and isLoading stays true; only Registered falls through. A non-null repeatPaymentUrl is
     * reused instead of registering the payment again.
     */
    private fun onRegisterPayment(repeatPaymentUrl: String?) = viewModelScope.launch {
        setState { copy(isLoading = true) }
        if (needCheckPaymentStatus) {
            val paymentState = orderRepository.checkPaymentStatus(orderId)
            if (paymentState != PaymentState.Registered) {
                handlePaymentStatus(paymentState)
                return@launch
            }
        }
        val paymentUrl = repeatPaymentUrl ?: orderRepository.registerPayment(orderId)
        setState { copy(isLoading = false, paymentUrl = paymentUrl) }
    }

    /**
     * This is a substring match, so a URL such as "…/account/payment-success?x=1" also triggers
     * the check.
     */
    private fun loadResource(url: String) = viewModelScope.launch {
        if ("/account/payment-success" in url) {
            checkPaymentStatus(PaymentCheckReason.WebResponse)
        }
    }

    private fun onBackNavigation() = viewModelScope.launch {
        checkPaymentStatus(PaymentCheckReason.PaymentExit)
    }

    private fun sendPaymentSuccess() {
        sendEffect(Effect.NavigateToPaymentSuccessEffect(orderId))
    }

    private fun sendPaymentError() {
        sendEffect(Effect.NavigateToPaymentErrorEffect(orderId))
    }

    private fun sendPaymentServerError() {
        sendEffect(Effect.NavigateToServerErrorEffect(orderId))
    }

    /**
     * The flag is set before the delay, so a second caller arriving during the 2000 ms wait
     * returns at once.
     */
    private suspend fun checkPaymentStatus(paymentCheckReason: PaymentCheckReason) {
        // Only the first check runs. It may start while the payment is still being registered,
        // so leaving the screen always checks the status.
        if (isPaymentStatusChecked) return
        isPaymentStatusChecked = true

        when (paymentCheckReason) {
            // The success redirect shows "payment in progress"; an exit shows the loading state.
            PaymentCheckReason.WebResponse -> setState { copy(isPaymentInProgress = true) }
            PaymentCheckReason.PaymentExit -> setState { copy(isLoading = true) }
            else -> Unit
        }

        delay(PAYMENT_STATUS_CHECK_DELAY)
        val paymentState = orderRepository.checkPaymentStatus(orderId)
        handlePaymentStatus(paymentState)
    }

    /**
     * Success sends the success effect, Failure and Error send the server-error effect, and
     * Processing, Registered and Unknown send the payment-error effect.
     */
    private fun handlePaymentStatus(state: PaymentState) {
        return when (state) {
            PaymentState.Success -> sendPaymentSuccess()
            PaymentState.Failure -> sendPaymentServerError()
            PaymentState.Error -> sendPaymentServerError()
            PaymentState.Processing -> sendPaymentError()
            PaymentState.Registered -> sendPaymentError()
            PaymentState.Unknown -> sendPaymentError()
            else -> Unit
        }
    }

    sealed class Event : ViewEvent {
        data class LoadResourceEvent(val url: String) : Event()
        data class RegisterPaymentEvent(val paymentUrl: String?) : Event()
        data object BackNavigation : Event()
    }

    /**
     * Each effect carries the order id so the destination screen can refer to the same order.
     */
    sealed class Effect : ViewSideEffect {
        data class NavigateToPaymentSuccessEffect(val orderId: Long) : Effect()
        data class NavigateToPaymentErrorEffect(val orderId: Long) : Effect()
        data class NavigateToServerErrorEffect(val orderId: Long) : Effect()
    }

    /**
     * paymentUrl has no default and stays null until onRegisterPayment sets it.
     */
    data class State(
        val isLoading: Boolean = false,
        val isPaymentInProgress: Boolean = false,
        val paymentUrl: String?
    ) : ViewState

    companion object {
        /**
         * The wait is in milliseconds, applied before each status query in checkPaymentStatus.
         */
        private const val PAYMENT_STATUS_CHECK_DELAY = 2000L
    }
}
