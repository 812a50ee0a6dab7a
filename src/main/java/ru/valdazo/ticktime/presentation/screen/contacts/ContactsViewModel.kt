/*
 * Loads contact information for the contacts screen through an MVI view model. Construction sends
 * a Load event, handleEvent routes it to onLoad, and onLoad fetches from ContactsRepository in
 * viewModelScope and writes the result into State.
 */
package ru.valdazo.ticktime.presentation.screen.contacts

import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.launch

import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.data.entity.local.ContactsInfo
import ru.valdazo.ticktime.data.repository.ContactsRepository

@HiltViewModel
class ContactsViewModel @Inject constructor(
    private val contactsRepository: ContactsRepository
) : BaseMviViewModel<ContactsViewModel.State, ContactsViewModel.Event, ContactsViewModel.Effect>() {

    init {
        load()
    }

    override fun getInitialState(): State {
        return State(
            isLoading = true,
            contactInformation = null
        )
    }

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.Load -> onLoad()
        }
    }

    /**
     * This is the public way to reload. It goes through sendEvent instead of calling onLoad
     * directly, so every load passes through handleEvent.
     */
    fun load() {
        sendEvent(Event.Load)
    }

    private fun onLoad() = viewModelScope.launch {
        // Loading is set again so that later load calls show progress; the first run already
        // starts with isLoading true from getInitialState.
        setState {
            copy(
                isLoading = true
            )
        }
        val contacts = contactsRepository.fetchContactInfo()
        // Clearing the flag and storing the data happen in a single state update, so no state is
        // ever published with isLoading false and the data still missing.
        setState { copy(isLoading = false, contactInformation = contacts) }
    }

    /**
     * These defaults are not used for the first state, which getInitialState builds with isLoading
     * true.
     */
    data class State(
        val isLoading: Boolean = false,
        val contactInformation: ContactsInfo? = null
    ) : ViewState

    sealed class Event : ViewEvent {
        data object Load : Event()
    }

    /**
     * No effects are declared; the type only fills the base class's effect parameter.
     */
    sealed class Effect : ViewSideEffect
}
