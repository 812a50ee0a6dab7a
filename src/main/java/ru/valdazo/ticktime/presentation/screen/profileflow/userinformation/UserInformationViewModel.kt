/*
 * This view model backs a profile screen. It loads the signed-in user, a paged list of their
 * orders, ticket info and an order phone, and it handles logout, profile edits, profile removal
 * and payment navigation. Public methods only send events, and handleEvent routes each one to a
 * private handler; most handlers launch in viewModelScope and change State through setState
 * copies. The loading flags in State coordinate the handlers: onLoad sets dataLoading before
 * updateUserOrders reads it to choose between restarting the list and appending to it. Logout
 * resets State to createInitialState.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.runtime.Immutable
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.LoadingState
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.data.entity.local.DataState
import ru.valdazo.ticktime.data.entity.local.User
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrder
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrderShortInfo
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrdersShortView
import ru.valdazo.ticktime.data.repository.AddressRepository
import ru.valdazo.ticktime.data.repository.AuthRepository
import ru.valdazo.ticktime.data.repository.ContactsRepository
import ru.valdazo.ticktime.data.repository.UserRepository

@HiltViewModel
class UserInformationViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val authRepository: AuthRepository,
    private val addressRepository: AddressRepository,
    private val contactsRepository: ContactsRepository
) : BaseMviViewModel<UserInformationViewModel.State, UserInformationViewModel.Event, UserInformationViewModel.Effect>() {

    /**
     * Read through .value at the moment a handler runs; handlers that touch account data check it
     * first and stop when it is false.
     */
    private val isAuthorizedState: StateFlow<Boolean> = authRepository.isAuthorizedState

    override fun getInitialState(): State = createInitialState()

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.Refresh -> onLoad(LoadingState.Refreshing)
            is Event.TicketsInfo -> onTicketsInfo()
            is Event.LogOut -> onLogOut()
            is Event.UpdateUser -> onUserUpdate(event.birthDay, event.name, event.email)
            is Event.PayOrder -> onPayOrder(event.id)
            is Event.RemoveProfile -> onProfileRemove()
            is Event.LoadOrderData -> onLoadOrderData(event.orderId)
            is Event.LoadNextOrders -> onLoadNextOrders()
        }
    }

    /**
     * Each public method below only wraps its arguments in an Event and sends it, so all work goes
     * through handleEvent.
     */
    fun refresh() {
        sendEvent(Event.Refresh)
    }

    fun logOut() {
        sendEvent(Event.LogOut)
    }

    fun onPayClicked(id: Long) {
        sendEvent(Event.PayOrder(id))
    }

    fun showTicketsInfo() {
        sendEvent(Event.TicketsInfo)
    }

    fun removeProfile() {
        sendEvent(Event.RemoveProfile)
    }

    fun updateUser(birthDay: Instant?, name: String?, email: String?) {
        sendEvent(Event.UpdateUser(birthDay, name, email))
    }

    fun loadOrderData(orderId: Long) {
        sendEvent(Event.LoadOrderData(orderId))
    }

    fun loadNextOrders() {
        sendEvent(Event.LoadNextOrders)
    }

    /**
     * hasMoreOrders starts true so that the first non-reload call to updateUserOrders still
     * fetches a page; logout returns State to exactly these values.
     */
    internal fun createInitialState() = State(
        dataLoading = LoadingState.Nothing,
        userLoading = LoadingState.Nothing,
        orders = emptyList(),
        hasMoreOrders = true
    )

    /**
     * NavigateToAuth is sent before deleteAccount runs, so the screen leaves while deletion is
     * still in progress; onLogOut then launches its own coroutine, which is skipped if the user is
     * no longer authorized.
     */
    private fun onProfileRemove() = viewModelScope.launch {
        sendEffect(Effect.NavigateToAuth)
        setState { copy(dataLoading = LoadingState.Loading, userLoading = LoadingState.Loading) }
        userRepository.deleteAccount()
        setState { copy(dataLoading = LoadingState.Nothing, userLoading = LoadingState.Nothing) }
        onLogOut()
    }

    /**
     * The same LoadingState goes into both flags; updateUserOrders treats Loading or Refreshing as
     * a full reload of the order list.
     */
    private fun onLoad(refresh: LoadingState) = viewModelScope.launch {
        setState { copy(dataLoading = refresh, userLoading = refresh) }
        tryUpdateAllData()
        setState { copy(dataLoading = LoadingState.Nothing, userLoading = LoadingState.Nothing) }
    }

    /**
     * The user is stored before updateUserOrders runs because that method reads state.value.user
     * to decide whether to fetch. A null user leaves no orders, hasMoreOrders false and no ticket
     * info. A missing contact or phone gives an empty orderPhone.
     */
    private suspend fun tryUpdateAllData() {
        if (!isAuthorizedState.value) {
            sendEffect(Effect.NavigateToAuth)
            return
        }
        val user = userRepository.fetchUserInformation()
        setState { copy(user = user) }
        updateUserOrders()
        val ticketInfo = if (user != null) userRepository.fetchTicketsInfo() else null
        val orderPhone = contactsRepository.fetchContactInfo()?.orderPhone.orEmpty()
        setState { copy(ticketsInfo = ticketInfo, orderPhone = orderPhone) }
    }

    private fun onUserUpdate(birthDay: Instant?, name: String?, email: String?) =
        viewModelScope.launch {
            val user = state.value.user
            // The update is skipped when all three values match the stored user; with no user
            // loaded, this only matches when all three arguments are null.
            if (birthDay == user?.birthDay && name == user?.name && email == user?.email) return@launch
            setState { copy(userLoading = LoadingState.Refreshing) }
            // The update is sent only when a user is loaded, using that user's phone number; the
            // user is fetched again either way, so State shows what the repository returns.
            user?.let {
                val phoneNumber = it.phoneNumber
                userRepository.updateUser(phoneNumber, birthDay, name, email)
            }
            val newUser = userRepository.fetchUserInformation()
            setState { copy(userLoading = LoadingState.Nothing, user = newUser) }
        }

    /**
     * Runs synchronously. An unknown id, or an order whose dataState is Empty, Loading or Error,
     * sends nothing.
     */
    private fun onPayOrder(id: Long) {
        val orderItem = state.value.orders.find { it.id == id } ?: return
        when (val dataState = orderItem.dataState) {
            is DataState.Loaded -> {
                val userOrder = dataState.data
                sendEffect(Effect.NavigateToPayment(orderItem.id, userOrder.repeatPaymentUrl))
            }

            else -> return
        }
    }

    /**
     * Does nothing when not authorized, so a repeated call after the session has ended is a no-op.
     */
    private fun onLogOut() = viewModelScope.launch {
        if (!isAuthorizedState.value) return@launch
        authRepository.logout()
        addressRepository.clearReceivingDetails()
        setState { createInitialState() }
    }

    private fun onTicketsInfo() {
        val description = state.value.ticketsInfo
        // A null or blank description sends no effect.
        if (description?.isNotBlank() == true) sendEffect(Effect.TicketsInfo(description))
    }

    private fun onLoadOrderData(orderId: Long) = viewModelScope.launch {
        val orderItem = state.value.orders.find { it.id == orderId }
        // Only Loaded items are skipped; Empty, Error and even Loading items are fetched again.
        if (orderItem == null || orderItem.dataState is DataState.Loaded) return@launch
        val loadingOrders =
            state.value.orders.map { if (it.id == orderId) orderItem.copy(dataState = DataState.Loading) else it }
        setState { copy(orders = loadingOrders) }
        val userOrder = userRepository.fetchUserOrder(orderId)
        // The result is merged into the loadingOrders snapshot taken before the fetch, not into
        // the current state; a null result marks the item as Error.
        val newOrders = loadingOrders.map {
            if (it.id == orderId) orderItem.copy(
                dataState = userOrder?.let { DataState.Loaded(it) } ?: DataState.Error
            ) else it
        }
        setState { copy(orders = newOrders) }
    }

    private fun onLoadNextOrders() = viewModelScope.launch {
        // Dropped while any dataLoading other than Nothing is active, so a second trigger during a
        // fetch does nothing.
        if (!isAuthorizedState.value || state.value.dataLoading != LoadingState.Nothing) return@launch
        setState { copy(dataLoading = LoadingState.AddingOrders) }
        updateUserOrders()
        setState { copy(dataLoading = LoadingState.Nothing) }
    }

    private suspend fun updateUserOrders() {
        // Loading or Refreshing means a full reload that ignores hasMoreOrders; any other value
        // appends after the current list.
        val loading = state.value.dataLoading.let { it == LoadingState.Loading || it == LoadingState.Refreshing }
        if (!loading && !state.value.hasMoreOrders) return
        // On a reload the list starts empty, so the page is 0 / 20 + 1 = 1. With 40 orders kept,
        // it requests 40 / 20 + 1 = page 3.
        val lastOrders = if (loading) emptyList()
        else state.value.orders
        // pages hold 20 orders each
        val nextPage = lastOrders.size / 20 + 1
        // Without a user nothing is fetched, and hasMoreOrders becomes false because hasNextPage
        // is not true.
        val userOrdersShortView = if (state.value.user == null) null
        else userRepository.fetchUserOrdersShortView(nextPage)
        val newOrders =
            userOrdersShortView?.shortInfoList?.mapNotNull { loadOrderData(it) }.orEmpty()
        setState {
            copy(
                orders = lastOrders + newOrders,
                hasMoreOrders = userOrdersShortView?.hasNextPage == true
            )
        }
    }

    /**
     * Canceled and Completed orders stay short with Empty data. Every other status fetches the
     * full order eagerly and falls back to the short info with Empty if that fetch returns null.
     */
    private suspend fun loadOrderData(shortInfo: UserOrderShortInfo): UserInfoOrderItem? {
        return when (shortInfo.statusCode) {
            UserOrder.StatusCode.Canceled,
            UserOrder.StatusCode.Completed -> createOrderItem(shortInfo)

            else -> userRepository.fetchUserOrder(shortInfo.id)?.let {
                createOrderItem(
                    shortInfo,
                    it
                )
            } ?: createOrderItem(shortInfo)
        }
    }

    /**
     * Fields from the full order take precedence over the short info; without one, dataState is
     * Empty, which lets onLoadOrderData fetch it later.
     */
    private fun createOrderItem(
        shortInfo: UserOrderShortInfo,
        userOrder: UserOrder? = null
    ): UserInfoOrderItem = UserInfoOrderItem(
        id = userOrder?.id ?: shortInfo.id,
        statusCode = userOrder?.status?.statusCode ?: shortInfo.statusCode,
        createdAt = userOrder?.createdAt ?: shortInfo.createdAt,
        dataState = userOrder?.let { DataState.Loaded(it) } ?: DataState.Empty
    )

    /**
     * One event per public method of the view model, each dispatched by handleEvent.
     */
    sealed class Event : ViewEvent {
        data object Refresh : Event()
        data object LogOut : Event()
        data class PayOrder(val id: Long) : Event()
        data object TicketsInfo : Event()
        data class UpdateUser(val birthDay: Instant?, val name: String?, val email: String?) :
            Event()

        data object RemoveProfile : Event()
        data class LoadOrderData(val orderId: Long) : Event()
        data object LoadNextOrders : Event()
    }

    /**
     * dataLoading tracks the overall and order-list loads and gates paging, userLoading tracks the
     * user card alone, and ticketsInfo and user stay null until fetched.
     */
    @Immutable
    data class State(
        val dataLoading: LoadingState,
        val userLoading: LoadingState,
        val ticketsInfo: String? = null,
        val user: User? = null,
        val orders: List<UserInfoOrderItem>,
        val orderPhone: String = "",
        val hasMoreOrders: Boolean
    ) : ViewState

    sealed class Effect : ViewSideEffect {
        data object NavigateToAuth : Effect()
        /**
         * retryPaymentUrl is taken from the order's repeatPaymentUrl and may be null.
         */
        data class NavigateToPayment(val id: Long, val retryPaymentUrl: String?) : Effect()
        data class TicketsInfo(val description: String) : Effect()
    }
}
