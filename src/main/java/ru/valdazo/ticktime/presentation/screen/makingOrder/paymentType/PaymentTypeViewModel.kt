/*
 * Drives the payment-type and receiving-time step of placing an order. Each public method wraps a
 * UI action in an Event, and handleEvent passes it to a private handler that either replaces the
 * immutable State through setState or emits a navigation Effect. A Loading event has to come
 * first: it gathers cart totals, the promo code, payment types and working times, then builds the
 * whole State. Later handlers read state.value and depend on that data being present.
 * isButtonEnabled is recomputed whenever the delivery-time type, date or time changes, so those
 * three always stay in step with the button.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.data.entity.local.PaymentMethod
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.TimeData
import ru.valdazo.ticktime.data.entity.local.orderResult.OrderResultInfo
import ru.valdazo.ticktime.data.repository.AddressRepository
import ru.valdazo.ticktime.data.repository.CartRepository
import ru.valdazo.ticktime.data.repository.PromoCodeRepository
import ru.valdazo.ticktime.extension.getOrThrow

@HiltViewModel
class PaymentTypeViewModel @Inject constructor(
    private val addressRepository: AddressRepository,
    private val cartRepository: CartRepository,
    private val promoCodeRepository: PromoCodeRepository,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel<PaymentTypeViewModel.State, PaymentTypeViewModel.Event, PaymentTypeViewModel.Effect>() {

    /**
     * Both ids are read once at construction, and the value -1 is sent to the repositories as
     * null.
     */
    private val addressId: Long = savedStateHandle.getOrThrow("paymentTypeAddressId")
    private val restaurantId: Long = savedStateHandle.getOrThrow("paymentTypeRestaurantId")

    /**
     * A null info is ignored. Otherwise a full reload is queued, and that reload rebuilds State
     * from scratch, so any earlier user selections are lost.
     */
    fun setResultInfo(resultInfo: OrderResultInfo?) {
        resultInfo?.let { sendEvent(Event.Loading(it)) } ?: return
    }

    /**
     * Behaves exactly like setResultInfo: null does nothing, and any other value starts a Loading
     * that rebuilds the whole state.
     */
    fun refresh(resultInfo: OrderResultInfo?) {
        resultInfo?.let { sendEvent(Event.Loading(it)) } ?: return
    }

    fun onSetActivePaymentMethod(paymentMethod: PaymentMethod) {
        sendEvent(Event.SetActivePaymentMethod(paymentMethod))
    }

    fun setActiveDeliveryTimeType(type: AvailableDeliveryTimeType) {
        sendEvent(Event.SetActiveDeliveryTimeType(type))
    }

    fun setActiveChangeType(type: ChangeType) {
        sendEvent(Event.SetActiveChangeType(type))
    }

    fun setReceivingTime(date: LocalDate, chosenTimeData: TimeData.ChosenTimeData) {
        sendEvent(Event.SetReceivingTime(date, chosenTimeData))
    }

    fun clearReceivingTime() {
        sendEvent(Event.ClearReceivingTime)
    }

    fun updateResultInfo(updateResultReason: PaymentTypeUpdateResultReason) {
        sendEvent(Event.UpdateResultInfo(updateResultReason))
    }

    /**
     * Runs in viewModelScope, calling the suspend steps one after another: payment types first,
     * then working times, then a single setState with the combined result.
     */
    private fun onLoading(orderResultInfo: OrderResultInfo) = viewModelScope.launch {
        val item = createPaymentTypesItem(orderResultInfo)
        val workingTimes = addressRepository.fetchWorkingTimes(
            shopId = when (restaurantId) {
                -1L -> null
                else -> (restaurantId)
            },
            deliveryType = orderResultInfo.receivingMethod.methodId
        )
        // Entries with a null or blank date are dropped beforehand, so parse only sees non-empty
        // text, which must match the two-digit day, two-digit month, four-digit year pattern.
        val format = DateTimeFormatter.ofPattern("dd.MM.yyyy", Locale.getDefault())
        // associate keeps the repository's order. If a date repeats, the later entry wins. Days
        // whose period list comes out empty are then removed, so every remaining date has at least
        // one hour. A null hour becomes an empty string and null minutes become an empty list.
        val times = workingTimes.filter { !it.date.isNullOrBlank() }.associate { data ->
            LocalDate.parse(data.date ?: "", format) to data.periods.map {
                TimeData(it.hour ?: "", it.minutes ?: listOf())
            }
        }.filter { (_: LocalDate, timeList: List<TimeData>) ->
            timeList.isNotEmpty()
        }

        val deliveryTimeTypes =
            createDeliveryTimeTypes(times, orderResultInfo.isASAPReceivingAvailable)

        // Keys and values of the map iterate in the same order, so firstDate and firstTimes always
        // belong to the same day.
        val firstDate = times.keys.firstOrNull()
        val firstTimes = times.values.firstOrNull()
        // The default time is that day's first hour with its first minute. The minute is null when
        // that hour has no minutes.
        val firstTimeData = firstTimes?.firstOrNull()?.let {
            TimeData.ChosenTimeData(it.hour, it.minutes.firstOrNull())
        }
        // first() cannot fail because createDeliveryTimeTypes always returns two entries. Sooner
        // is therefore the initial selection even when it is unavailable, and in that case the
        // button starts disabled.
        val firstSelectedDeliveryTimeType = deliveryTimeTypes.first()
        setState {
            State(
                isLoading = false,
                paymentTypesItem = item,
                orderResultInfo = orderResultInfo,
                workingTimes = times,
                currentDate = firstDate,
                currentTimeData = firstTimeData,
                availableDeliveryTimeTypes = deliveryTimeTypes,
                selectedDeliveryTimeType = firstSelectedDeliveryTimeType,
                changeType = ChangeType.findTypeByValue(orderResultInfo.changeValue),
                receivingMethod = orderResultInfo.receivingMethod,
                isButtonEnabled = updateButtonAvailability(
                    firstSelectedDeliveryTimeType,
                    firstDate,
                    firstTimeData
                )
            )
        }

    }

    /**
     * The button is re-evaluated against the delivery-time type that is already selected. With
     * Sooner selected, the new date and time do not affect it.
     */
    private fun onSetReceivingTime(date: LocalDate, chosenTimeData: TimeData.ChosenTimeData) =
        setState {
            copy(
                currentDate = date,
                currentTimeData = chosenTimeData,
                isButtonEnabled = updateButtonAvailability(
                    selectedDeliveryTimeType = state.value.selectedDeliveryTimeType,
                    currentDate = date,
                    currentTimeData = chosenTimeData,
                )
            )
        }

    /**
     * With Deferred selected, clearing the date and time disables the button. With Sooner
     * selected, the button keeps its previous availability.
     */
    private fun onClearReceivingTime() = setState {
        copy(
            currentDate = null,
            currentTimeData = null,
            isButtonEnabled = updateButtonAvailability(
                selectedDeliveryTimeType = state.value.selectedDeliveryTimeType,
                currentDate = null,
                currentTimeData = null,
            )
        )
    }

    /**
     * Every entry whose method equals the chosen one becomes active and all others become
     * inactive. If paymentTypesItem is still null before loading, it stays null.
     */
    private fun onSetActivePaymentType(method: PaymentMethod) {
        val updatedPaymentTypesItem = state.value.paymentTypesItem?.copy(paymentTypes = state.value.paymentTypesItem?.paymentTypes?.map { paymentType ->
            paymentType.copy(
                isActive = paymentType.paymentMethod == method
            )
        }
            ?: listOf())
        setState {
            copy(paymentTypesItem = updatedPaymentTypesItem)
        }
    }

    /**
     * Switching the type keeps the stored date and time. For example, moving to Deferred with no
     * date chosen yet disables the button.
     */
    private fun onSetActiveDeliveryTimeType(type: AvailableDeliveryTimeType) = setState {
        copy(
            selectedDeliveryTimeType = type, isButtonEnabled = updateButtonAvailability(
                selectedDeliveryTimeType = type,
                currentDate = state.value.currentDate,
                currentTimeData = state.value.currentTimeData
            )
        )
    }

    /**
     * The change type is only stored here. onUpdateResultInfo reads it, and only when the active
     * payment method is Cash.
     */
    private fun onSetActiveChangeType(changeType: ChangeType) = setState {
        copy(changeType = changeType)
    }

    /**
     * Builds the outgoing order info from the first active payment type. When no type is active,
     * the id and description are null and the method is Unknown.
     */
    private fun onUpdateResultInfo(
        updateResultReason: PaymentTypeUpdateResultReason,
    ) {
        val selectedPaymentType = state.value.paymentTypesItem?.paymentTypes?.firstOrNull {
            it.isActive
        }
        val deliveryTime = when (state.value.selectedDeliveryTimeType.deliveryTimeType) {
            // The string is the LocalDate in ISO year-month-day form, a space, then hour, colon
            // and minute. For example, hour "12" and minute "30" end in " 12:30".
            DeliveryTimeType.Deferred ->
                "${state.value.currentDate} ${state.value.currentTimeData?.hour}:${state.value.currentTimeData?.minute}"
            DeliveryTimeType.Sooner -> null
        }

        val updatedOrderResultInfo = state.value.orderResultInfo?.let {
            it.copy(
                paymentTypeId = selectedPaymentType?.id,
                paymentTypeDescription = selectedPaymentType?.description,
                paymentMethod = selectedPaymentType?.paymentMethod ?: PaymentMethod.Unknown,
                readyTime = deliveryTime,
                changeValue = when (selectedPaymentType?.paymentMethod == PaymentMethod.Cash) {
                    true -> state.value.changeType.value
                    false -> null
                }
            )
        } ?: return

        // ForResult opens the result screen, ForSelectAddress goes back carrying the updated info,
        // and any other reason is ignored.
        when (updateResultReason) {
            PaymentTypeUpdateResultReason.ForResult -> {
                sendEffect(Effect.NavigateToResultScreen(updatedOrderResultInfo))
            }
            PaymentTypeUpdateResultReason.ForSelectAddress -> {
                sendEffect(Effect.NavigateBack(updatedOrderResultInfo))
            }
            else -> Unit
        }
    }


    /**
     * The initial state is loading with no data, Sooner-by-default settings and a disabled button.
     */
    override fun getInitialState(): State = State()

    /**
     * Each Event subtype maps to exactly one handler. Only Loading starts a coroutine; the others
     * update state synchronously.
     */
    override fun handleEvent(event: Event) {
        when (event) {
            is Event.Loading -> onLoading(event.orderResultInfo)
            is Event.SetReceivingTime -> onSetReceivingTime(event.date, event.chosenTimeData)
            Event.ClearReceivingTime -> onClearReceivingTime()
            is Event.SetActivePaymentMethod -> onSetActivePaymentType(event.paymentMethod)
            is Event.SetActiveDeliveryTimeType -> onSetActiveDeliveryTimeType(event.type)
            is Event.SetActiveChangeType -> onSetActiveChangeType(event.type)
            is Event.UpdateResultInfo -> onUpdateResultInfo(event.updateResultReason)
        }
    }


    /**
     * UI intents produced by the public methods and consumed by handleEvent.
     */
    sealed class Event : ViewEvent {
        data class Loading(val orderResultInfo: OrderResultInfo) : Event()
        data class SetReceivingTime(val date: LocalDate, val chosenTimeData: TimeData.ChosenTimeData) :
            Event()

        data object ClearReceivingTime : Event()

        data class SetActivePaymentMethod(val paymentMethod: PaymentMethod) : Event()
        data class SetActiveDeliveryTimeType(val type: AvailableDeliveryTimeType) : Event()
        data class SetActiveChangeType(val type: ChangeType) : Event()

        data class UpdateResultInfo(val updateResultReason: PaymentTypeUpdateResultReason) : Event()
    }

    /**
     * Single screen state. currentDate and currentTimeData matter only when the selected type is
     * Deferred.
     */
    data class State(
        val isLoading: Boolean = true,

        val paymentTypesItem: PaymentTypesItem? = null,

        val orderResultInfo: OrderResultInfo? = null,

        val workingTimes: Map<LocalDate, List<TimeData>> = mapOf(),

        val currentDate: LocalDate? = null,
        val currentTimeData: TimeData.ChosenTimeData? = null,

        val availableDeliveryTimeTypes: List<AvailableDeliveryTimeType> = listOf(),
        val selectedDeliveryTimeType: AvailableDeliveryTimeType = AvailableDeliveryTimeType.defaultValue,

        val changeType: ChangeType = ChangeType.NoChange,
        val receivingMethod: ReceivingMethod = ReceivingMethod.Delivery,

        val isButtonEnabled: Boolean = false,
    ) : ViewState

    /**
     * One-shot navigation requests, both carrying the updated order info.
     */
    sealed class Effect : ViewSideEffect {
        data class NavigateToResultScreen(val orderResultInfo: OrderResultInfo) : Effect()
        data class NavigateBack(val orderResultInfo: OrderResultInfo) : Effect()
    }


    /**
     * The total is default plus sale products minus the promo discount. For example, 500 plus 200
     * with a discount of 100 gives 600. The total is also passed to fetchPaymentTypes as the order
     * cost.
     */
    private suspend fun createPaymentTypesItem(orderResultInfo: OrderResultInfo): PaymentTypesItem {
        val defaultProducts = cartRepository.fetchDefaultProducts()
        val defaultProductsTotalSum = defaultProducts.sumOf { it.totalPrice.toDouble() }.toFloat()
        val saleProducts = cartRepository.fetchSaleProducts()
        val saleProductsTotalSum = saleProducts.sumOf { it.totalPrice.toDouble() }.toFloat()
        val promoCode = promoCodeRepository.fetchPromoCode()
        val totalSum =
            (defaultProductsTotalSum + saleProductsTotalSum - (promoCode?.discount ?: 0F))
        val paymentLimits = addressRepository.fetchPaymentLimits()
        val paymentTypes = addressRepository.fetchPaymentTypes(
            when (addressId) {
                -1L -> null
                else -> addressId
            },
            when (restaurantId) {
                -1L -> null
                else -> restaurantId
            },
            orderCost = totalSum
        ).filter {
            // Online payment is not offered for a total below 1
            if (totalSum < PaymentMethod.MIN_ONLINE_PAYMENT_PRICE) {
                // Below the minimum, only Online entries are removed and all other methods are
                // kept.
                return@filter it.paymentMethod != PaymentMethod.Online
            }
            true
        }

        // Pre-selects the type whose id matches the one already in the order info. When there is
        // no match, the first entry is made active instead, and an empty list stays empty.
        val selectedPaymentType = paymentTypes.firstOrNull {
            it.id == orderResultInfo.paymentTypeId
        }

        val updatePaymentTypes = selectedPaymentType?.let { payment ->
            paymentTypes.map { paymentType ->
                if (paymentType == payment) paymentType.copy(isActive = true) else paymentType
            }
        } ?: paymentTypes.mapIndexed { index, paymentType ->
            when (index) {
                0 -> paymentType.copy(isActive = true)
                else -> paymentType
            }
        }
        // Only-online is set when the total strictly exceeds the offline limit. For example, with
        // a limit of 5000, a total of 5000 gives false and 5000.5 gives true. Without limits it is
        // false.
        return PaymentTypesItem(
            paymentTypes = updatePaymentTypes,
            offlinePaymentLimit = paymentLimits?.maxSumForOffline,
            isOnlyOnlineAvailable = paymentLimits?.maxSumForOffline?.let { totalSum > it } ?: false
        )
    }

    /**
     * Always returns Sooner then Deferred, and onLoading's first() relies on that order. Deferred
     * is available only when at least one date has times.
     */
    private fun createDeliveryTimeTypes(
        workingTimes: Map<LocalDate, List<TimeData>>,
        isASAPReceivingAvailable: Boolean,
    ): List<AvailableDeliveryTimeType> = listOf(
        AvailableDeliveryTimeType(
            deliveryTimeType = DeliveryTimeType.Sooner, isAvailable = isASAPReceivingAvailable
        ), AvailableDeliveryTimeType(
            deliveryTimeType = DeliveryTimeType.Deferred, isAvailable = workingTimes.isNotEmpty()
        )
    )

    /**
     * Deferred needs availability plus both a date and a time, while Sooner needs availability
     * only.
     */
    fun updateButtonAvailability(
        selectedDeliveryTimeType: AvailableDeliveryTimeType,
        currentDate: LocalDate?,
        currentTimeData: TimeData.ChosenTimeData?
    ): Boolean {
        return when (selectedDeliveryTimeType.deliveryTimeType) {
            DeliveryTimeType.Deferred -> selectedDeliveryTimeType.isAvailable && currentDate != null && currentTimeData != null
            DeliveryTimeType.Sooner -> selectedDeliveryTimeType.isAvailable
        }
    }
}
