/*
 * Loads the order phone number that the payment-failure screen shows, using the MVI base class.
 * Calling load() sends a Load event, handleEvent routes it to onLoad, and onLoad launches a
 * coroutine that marks loading, fetches contact info and stores its order phone.
 */
package ru.valdazo.ticktime.presentation.screen.sberPayentScreen

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.data.repository.ContactsRepository

@HiltViewModel
class PaymentFailureViewModel
@Inject
constructor(
    private val contactsRepository: ContactsRepository
) : BaseMviViewModel<
        PaymentFailureViewModel.State,
        PaymentFailureViewModel.Event,
        PaymentFailureViewModel.Effect>()
{

    data class State(
        val isLoading: Boolean = false,
        val phoneNumber: String = ""
    ) : ViewState

    sealed class Event : ViewEvent {
        data object Load: Event()
    }

    sealed class Effect : ViewSideEffect

    // Starting with loading set lets the first frame show progress before the Load event from init
    // is handled.
    override fun getInitialState(): State = State(isLoading = true)

    init {
        load()
    }

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.Load -> onLoad()
        }
    }

    // Called from init and from the error screen's refresh.
    fun load() = sendEvent(Event.Load)

    private fun onLoad(): Job = viewModelScope.launch {
        // Turns loading back on so that a refresh shows the spinner again.
        setState { copy(isLoading = true) }
        val contactInfo = contactsRepository.fetchContactInfo()
        // A null contact or null order phone stores an empty string, which leads the screen to its
        // error branch.
        setState { copy(isLoading = false, phoneNumber = contactInfo?.orderPhone ?: "") }
    }
}
