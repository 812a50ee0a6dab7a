/*
 * Drives the screen where the user chooses how an order is received: delivery to a saved address
 * or pickup from a restaurant, following the MVI pattern of BaseMviViewModel. The public methods
 * only wrap calls in Events. handleEvent routes each Event to a private handler, which either
 * rewrites the immutable State through setState or emits one-shot Effects that the UI turns into
 * navigation and dialogs. Loading reads the stored ReceivingDetails from AddressRepository,
 * fetches addresses and restaurants, and marks the first of each list active. From then on the
 * isActive flag is what "selected" means. Confirming writes the choice back to the repository and,
 * during order making, emits an OrderResultInfo carrying payment fields from the info last passed
 * to updateResultInfo.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.selectAddress

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.core.data.preferences.NotificationsPreferencesManager
import ru.valdazo.ticktime.data.entity.local.PaymentMethod
import ru.valdazo.ticktime.data.entity.local.ReceivingDetails
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.address.Address
import ru.valdazo.ticktime.data.entity.local.address.Restaurant
import ru.valdazo.ticktime.data.entity.local.orderResult.OrderResultInfo
import ru.valdazo.ticktime.data.repository.AddressRepository
import ru.valdazo.ticktime.data.repository.AuthRepository
import ru.valdazo.ticktime.extension.getOrThrow
import ru.valdazo.ticktime.extension.setAsFirstElement
import timber.log.Timber

@HiltViewModel
class SelectAddressViewModel @Inject constructor(
    private val addressRepository: AddressRepository,
    private val notificationsPreferencesManager: NotificationsPreferencesManager,
    private val authRepository: AuthRepository,
    savedStateHandle: SavedStateHandle
) : BaseMviViewModel<SelectAddressViewModel.State, SelectAddressViewModel.Event, SelectAddressViewModel.Effect>() {

    /**
     * Last info passed through updateResultInfo; only its payment fields are copied into the
     * OrderResultInfo built by createResultInfo, and they stay null or Unknown while this is null.
     */
    private var oldOrderResultInfo: OrderResultInfo? = null
    /**
     * Read once at construction from the SavedStateHandle under IS_MAKING_ORDER; it decides
     * whether addresses load for unauthorized users and whether SetOrderResultInfo is emitted.
     */
    private val isMakingOrder = savedStateHandle.getOrThrow<Boolean>(IS_MAKING_ORDER)

    /**
     * The first load runs as soon as the ViewModel exists, with no explicit ReceivingDetails, so
     * the repository's last stored details drive the initial selection.
     */
    init {
        sendEvent(Event.Load())
    }

    override fun getInitialState() = State()

    /**
     * Same as the initial load; the stored details are read again, so a selection persisted by
     * onNavigateToPaymentType is restored.
     */
    fun refresh() = sendEvent(Event.Load())

    fun updateResultInfo(orderResultInfo: OrderResultInfo) = sendEvent(Event.UpdateOrderResultInfo(orderResultInfo))

    fun selectAddress(id: Long) = sendEvent(Event.SelectAddress(id))

    fun selectRestaurant(id: Long) = sendEvent(Event.SelectRestaurant(id))

    fun deleteAddress(id: Long) = sendEvent(Event.DeleteAddress(id))

    fun createNewAddress() = sendEvent(Event.CreateNewAddress)

    fun changeReceivingMethod(receivingMethod: ReceivingMethod) =
        sendEvent(Event.ChangeReceivingMethod(receivingMethod))

    fun navigateToPaymentType() = sendEvent(Event.NavigateToPaymentType)

    fun applyAddressCreation(addressId: Long) = sendEvent(Event.ApplyAddressCreation(addressId))

    fun checkNeedNotificationsRequest() = sendEvent(Event.CheckNeedNotificationsRequest)

    fun applyNotificationsRequestShown() = sendEvent(Event.ApplyNotificationsRequestShown)

    /**
     * Every Event maps to exactly one handler; the Jobs returned by the coroutine-launching
     * handlers are discarded here.
     */
    override fun handleEvent(event: Event) {
        when (event) {
            Event.CreateNewAddress -> onCreateNewAddress()
            Event.NavigateToPaymentType -> onNavigateToPaymentType()
            is Event.Load -> onLoad(event.innerReceivingDetails)
            is Event.ChangeReceivingMethod -> onChangeReceivingMethod(event.receivingMethod)
            is Event.SelectAddress -> onSelectingAddress(event.id)
            is Event.DeleteAddress -> onDeleteAddress(event.id)
            is Event.SelectRestaurant -> onSelectRestaurant(event.id)
            is Event.ApplyAddressCreation -> onApplyAddressCreation(event.addressId)
            is Event.UpdateOrderResultInfo -> onUpdateOrderResultInfo(event.orderResultInfo)
            Event.CheckNeedNotificationsRequest -> onCheckNeedNotificationsRequest()
            Event.ApplyNotificationsRequestShown -> onApplyNotificationsRequestShown()
        }
    }

    /**
     * Builds the whole list state in one coroutine: State is marked loading, both lists are
     * fetched and ordered, and a single final setState publishes them together with the button
     * flag.
     */
    private fun onLoad(innerReceivingDetails: ReceivingDetails? = null): Job = viewModelScope.launch {
        setState { copy(isLoading = true) }
        // An explicit argument wins over the repository, which is how onApplyAddressCreation
        // forces the new address to the front.
        val receivingDetails = innerReceivingDetails ?: addressRepository.getReceivingDetailsLastValue()

        val isAuthorized = authRepository.isAuthorized
        //загружаем адреса, только если авторизованы или оформляем заказ
        val addresses = if (isAuthorized || isMakingOrder) {
            // The saved addressId only reorders addresses when the stored method is Delivery,
            // because for Pickup the same field holds a restaurant id.
            addressRepository.fetchAddresses().let { addresses ->
                if (receivingDetails.receivingMethod == ReceivingMethod.Delivery) {
                    addresses.setAsFirstElement { it.id == receivingDetails.addressId }
                } else {
                    addresses
                }
            }
        } else {
            // Without authorization and outside order making the list stays empty, so a Delivery
            // choice leaves the button disabled.
            emptyList<Address>()
        }.mapIndexed { index, address ->
            if (index == 0) {
                // Whatever ends up first becomes active; for example with saved id 7 and fetched
                // ids [3, 7] under Delivery, setAsFirstElement is given the id-7 predicate and the
                // first item after it gets isActive = true.
                return@mapIndexed address.copy(isActive = true)
            }
            return@mapIndexed address
        }

        // Restaurants are fetched regardless of authorization.
        val pickupShops = addressRepository.fetchRestaurants().let { restaurants ->
            if (receivingDetails.receivingMethod == ReceivingMethod.Pickup) {
                // Mirror of the address case: the saved id picks the front restaurant only when
                // the stored method is Pickup.
                restaurants.setAsFirstElement { it.id == receivingDetails.addressId }
            } else {
                restaurants
            }
        }.mapIndexed { index, restaurant ->
            if (index == 0) {
                return@mapIndexed restaurant.copy(isActive = true)
            }
            return@mapIndexed restaurant
        }

        // isButtonEnabled is computed from the same lists being published, so it matches what the
        // user sees right after loading.
        setState {
            copy(
                isLoading = false,
                addresses = addresses,
                restaurants = pickupShops,
                receivingMethod = receivingDetails.receivingMethod,
                isButtonEnabled = checkAddressSelected(
                    receivingDetails.receivingMethod,
                    addresses,
                    pickupShops
                ),
                isAuthorized = isAuthorized
            )
        }
    }

    /**
     * Exactly the address whose id matches ends up active and all others inactive; an unknown id
     * clears every selection.
     */
    private fun onSelectingAddress(id: Long): Job = viewModelScope.launch {
        val addresses = state.value.addresses.map {
            it.copy(isActive = it.id == id)
        }
        setState { copy(addresses = addresses) }
    }

    /**
     * The new list is computed from the current state before the repository delete, and State is
     * only written after deleteAddress returns.
     */
    private fun onDeleteAddress(id: Long): Job = viewModelScope.launch {
        setState { copy(isLoading = true) }
        val addresses = state.value.addresses
        // Null when the id is not in the list; then the filter keeps every element.
        val addressToDelete = addresses.firstOrNull {
            it.id == id
        }
        val newAddresses = addresses.filter {
            // Filters by data-class equality with the found element.
            it != addressToDelete
        }.let {
            // The size is taken before removal, so removing the active item of a two-or-more list
            // promotes a new first item; removing the only address just leaves an empty list.
            if (addressToDelete?.isActive == true && state.value.addresses.size > 1) {
                // For example [A(active), B, C] with A removed becomes [B(active), C]; firstOrNull
                // can yield null here, which is why the list has nullable elements.
                listOf(it.firstOrNull()?.copy(isActive = true)) + it.drop(1)
            } else {
                it
            }
        }
        addressRepository.deleteAddress(id)
        // Drops the null that the promotion step can insert.
        val filteredNewAddresses = newAddresses.filterNotNull()
        setState {
            copy(
                isLoading = false,
                addresses = filteredNewAddresses,
                isButtonEnabled = checkAddressSelected(
                    state.value.receivingMethod, filteredNewAddresses, state.value.restaurants
                )
            )
        }
    }

    /**
     * Same rule as onSelectingAddress: only the matching restaurant stays active.
     */
    private fun onSelectRestaurant(id: Long): Job = viewModelScope.launch {
        val restaurants = state.value.restaurants.map {
            it.copy(isActive = it.id == id)
        }
        setState { copy(restaurants = restaurants) }
    }

    /**
     * Switching method keeps both lists and their active flags; only the button flag is recomputed
     * for the list that method uses.
     */
    private fun onChangeReceivingMethod(receivingMethod: ReceivingMethod) {
        setState {
            copy(
                receivingMethod = receivingMethod, isButtonEnabled = checkAddressSelected(
                    receivingMethod, state.value.addresses, state.value.restaurants
                )
            )
        }
    }

    /**
     * Reloads with synthetic Delivery details so the newly created address is put first and marked
     * active; onLoad reads only receivingMethod and addressId, so the empty name has no effect.
     */
    private fun onApplyAddressCreation(addressId: Long) {
        onLoad(
            ReceivingDetails(
                receivingMethod = ReceivingMethod.Delivery, addressId = addressId,
                addressName = ""
            )
        )
    }

    /**
     * Turns the current selection into navigation. Only the id for the active method is filled;
     * the other is INVALID_ID.
     */
    private fun onNavigateToPaymentType() {
        val selectedAddress = state.value.addresses.firstOrNull { it.isActive }
        val addressId = when (state.value.receivingMethod) {
            ReceivingMethod.Delivery -> selectedAddress?.id ?: INVALID_ID
            else -> INVALID_ID
        }

        val selectedRestaurant = state.value.restaurants.firstOrNull { it.isActive }
        val restaurantId = when (state.value.receivingMethod) {
            ReceivingMethod.Pickup -> selectedRestaurant?.id ?: INVALID_ID
            else -> INVALID_ID
        }
        // A missing selection counts as INVALID_ID: with nothing selected (or receiving method
        // Unknown) both ids are INVALID_ID, and only that case reaches AddressNotSelected.
        if (addressId != INVALID_ID || restaurantId != INVALID_ID) {
            // The selection is persisted before any Effect is emitted, although the write itself
            // runs in its own coroutine and is not awaited.
            updateReceivingDetails(
                state.value.receivingMethod, selectedAddress, selectedRestaurant
            )
            // When making an order, SetOrderResultInfo is sent before NavigateToPaymentType. The
            // return on null would skip navigation entirely, but that only happens for a method
            // other than Delivery or Pickup, which cannot reach this branch.
            if (isMakingOrder) {
                sendEffect(
                    Effect.SetOrderResultInfo(createResultInfo() ?: return)
                )
            }
            sendEffect(
                Effect.NavigateToPaymentType(
                    addressId = addressId ?: INVALID_ID, restaurantId = restaurantId ?: INVALID_ID
                )
            )
        } else {
            // Emitted when the active method has no active item, including when the method is
            // Unknown.
            sendEffect(Effect.AddressNotSelected)
        }
    }

    /**
     * Only forwards to the UI; the address form is opened outside this class and its result comes
     * back through applyAddressCreation.
     */
    private fun onCreateNewAddress() = sendEffect(Effect.CreateNewAddress)

    /**
     * Only stores the info; nothing in State changes and no Effect is sent.
     */
    private fun onUpdateOrderResultInfo(resultInfo: OrderResultInfo) {
        oldOrderResultInfo = resultInfo
    }

    /**
     * The Effect is sent only when the preferences manager reports the request as needed.
     */
    private fun onCheckNeedNotificationsRequest() {
        if (notificationsPreferencesManager.checkNeedOrderNotificationsRequest()) {
            sendEffect(Effect.ShowNotificationsRequest)
        }
    }

    /**
     * Reports to the preferences manager that the request was shown.
     */
    private fun onApplyNotificationsRequestShown() {
        notificationsPreferencesManager.applyOrderNotificationsRequestShown()
    }

    /**
     * Picks the active item of the list that matches the method. Delivery copies address name, id
     * and commentary; Pickup copies restaurant name, id and immediate-pickup availability; any
     * other method yields null.
     */
    private fun createResultInfo(): OrderResultInfo? = when (val method = state.value.receivingMethod) {
        ReceivingMethod.Delivery -> {
            val selectedAddress = state.value.addresses.firstOrNull { it.isActive }
            createResultInfo(
                addressName = selectedAddress?.formattedAddress.orEmpty(), receivingMethod = method,
                addressId = selectedAddress?.id, addressCommentary = selectedAddress?.commentary
            )
        }
        ReceivingMethod.Pickup -> {
            val selectedRestaurant = state.value.restaurants.firstOrNull { it.isActive }
            val isASAPReceivingAvailable = checkPickupAvailability(selectedRestaurant)

            createResultInfo(
                addressName = selectedRestaurant?.name.orEmpty(), receivingMethod = method,
                shopId = selectedRestaurant?.id, isASAPReceivingAvailable = isASAPReceivingAvailable
            )
        }
        else -> null
    }

    /**
     * Delivery calls leave isASAPReceivingAvailable at its default of true; a missing previous
     * info leaves the payment fields null and paymentMethod Unknown.
     */
    private fun createResultInfo(
        addressName: String, receivingMethod: ReceivingMethod, addressId: Long? = null, shopId: Long? = null,
        addressCommentary: String? = null, isASAPReceivingAvailable: Boolean = true
    ): OrderResultInfo =
        OrderResultInfo(
            addressId = addressId, shopId = shopId, addressName = addressName, addressCommentary = addressCommentary,
            receivingMethod = receivingMethod, isASAPReceivingAvailable = isASAPReceivingAvailable,
            paymentTypeId = oldOrderResultInfo?.paymentTypeId,
            paymentTypeDescription = oldOrderResultInfo?.paymentTypeDescription,
            paymentMethod = oldOrderResultInfo?.paymentMethod ?: PaymentMethod.Unknown,
            changeValue = oldOrderResultInfo?.changeValue
        )

    /**
     * True only when the list belonging to the method has at least one active item; a null list or
     * the Unknown method gives false.
     */
    private fun checkAddressSelected(
        receivingMethod: ReceivingMethod,
        addresses: List<Address>?,
        restaurants: List<Restaurant>?
    ): Boolean {
        return when (receivingMethod) {
            ReceivingMethod.Delivery -> addresses?.any { it.isActive } ?: false
            ReceivingMethod.Pickup -> restaurants?.any { it.isActive } ?: false
            ReceivingMethod.Unknown -> false
        }
    }

    /**
     * Persists the selection so a later load can restore it. A missing address or restaurant
     * stores INVALID_ID and an empty name, and any other method writes nothing.
     */
    private fun updateReceivingDetails(
        receivingMethod: ReceivingMethod, address: Address?, restaurant: Restaurant?
    ) {
        val details = when (receivingMethod) {
            ReceivingMethod.Delivery -> {
                // Delivery stores the address's formatAddressForReceivingDetails text, while
                // OrderResultInfo uses formattedAddress.
                ReceivingDetails(
                    receivingMethod = receivingMethod,
                    addressId = address?.id ?: INVALID_ID,
                    addressName = address?.formatAddressForReceivingDetails().orEmpty()
                )
            }
            ReceivingMethod.Pickup -> {
                ReceivingDetails(
                    receivingMethod = receivingMethod,
                    addressId = restaurant?.id ?: INVALID_ID,
                    addressName = restaurant?.name.orEmpty()
                )
            }
            else -> null
        }
        if (details != null) {
            viewModelScope.launch {
                addressRepository.updateReceivingDetailsFlow(details)
            }
        }
    }

    /**
     * Decides whether the restaurant is open right now, with both opening and closing bounds
     * inclusive. A null restaurant or a missing or unparseable time gives false, and
     * around-the-clock pickup gives true before any parsing.
     */
    private fun checkPickupAvailability(restaurant: Restaurant?): Boolean {
        if (restaurant == null) return false
        if (restaurant.isAroundTheClockPickup) return true
        val openingTime = parseTimeString(restaurant.workingTimeFrom.orEmpty()) ?: return false
        var closingTime = parseTimeString(restaurant.workingTimeTill.orEmpty()) ?: return false
        val currentTime = LocalDateTime.now()
        // Handles the hours after midnight for a shift crossing it: with 22:00–02:00 and now
        // 01:30, the closing of today 02:00 is still ahead, so the result is true.
        if (closingTime < openingTime && currentTime < closingTime) return true
        /*
            Если закрытие раньше открытия, ресторан работает через полночь,
            и моментом закрытия берётся открытие + 1 день.
            Так для рабочего времени 08:00 - 00:00
            закрытием будет 08:00 + 1 день = 1 день 08:00
            Соответственно, если текущее время 12:20, это 12:20 (текущего дня) < 1 день 08:00,
            проверка пройдена. Но если, например, 7:00, процедура завершится на момент current < open
            То есть если текущее время до открытия ресторана - false
         */

        if (closingTime < openingTime) {
            closingTime = openingTime.plusDays(1)
        }
        // Continuing 22:00–02:00: at 23:00 closing has become tomorrow 22:00 and 23:00 is inside,
        // so true; at 10:00 it is before today's 22:00 opening, so false.
        val isOpen = !(currentTime.isBefore(openingTime) || currentTime.isAfter(closingTime))
        return isOpen
    }

    /**
     * Anchors an HH:mm string to today's date by prefixing it in dd.MM.yyyy form and parsing the
     * combined text, so "09:30" becomes today at 09:30. A single-digit hour such as "9:30" does
     * not match HH and, like any other bad input, is logged and returns null.
     */
    private fun parseTimeString(str: String): LocalDateTime? {
        if (str.isEmpty()) return null
        return try {
            LocalDateTime.parse(
                "${LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))} $str",
                DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")
            )
        } catch (e: DateTimeParseException) {
            Timber.e(e)
            null
        }
    }

    /**
     * The defaults show a loading screen with Delivery chosen and the button disabled until the
     * first onLoad publishes real data.
     */
    data class State(
        val isLoading: Boolean = true,
        val addresses: List<Address> = emptyList(),
        val restaurants: List<Restaurant> = emptyList(),
        val receivingMethod: ReceivingMethod = ReceivingMethod.Delivery,
        val isButtonEnabled: Boolean = false,
        val isAuthorized: Boolean = false
    ) : ViewState

    /**
     * Inputs from the UI; each is routed to one handler by handleEvent.
     */
    sealed class Event : ViewEvent {
        data class Load(
            val innerReceivingDetails: ReceivingDetails? = null
        ) : Event()

        data class SelectAddress(val id: Long) : Event()

        data class DeleteAddress(val id: Long) : Event()

        data class SelectRestaurant(val id: Long) : Event()

        data class ChangeReceivingMethod(
            val receivingMethod: ReceivingMethod
        ) : Event()

        data class ApplyAddressCreation(
            val addressId: Long
        ) : Event()

        data class UpdateOrderResultInfo(val orderResultInfo: OrderResultInfo) : Event()

        data object CreateNewAddress : Event()

        data object NavigateToPaymentType : Event()

        data object CheckNeedNotificationsRequest : Event()

        data object ApplyNotificationsRequestShown : Event()
    }

    /**
     * One-shot outputs for the UI. NavigateToPaymentType carries INVALID_ID for the id that does
     * not belong to the chosen method.
     */
    sealed class Effect : ViewSideEffect {

        data class NavigateToPaymentType(val addressId: Long, val restaurantId: Long) : Effect()

        data class SetOrderResultInfo(val resultInfo: OrderResultInfo) : Effect()

        data object AddressNotSelected : Effect()

        data object ShowNotificationsRequest : Effect()

        data object CreateNewAddress : Effect()
    }

    /**
     * IS_MAKING_ORDER is the SavedStateHandle key read at construction. INVALID_ID marks "nothing
     * selected" in Effects and in persisted ReceivingDetails.
     */
    private companion object {
        const val IS_MAKING_ORDER = "isMakingOrder"
        const val INVALID_ID = -1L
    }
}
