/*
 * Runs a phone-number entry screen. The view calls the public methods, which post events that
 * handleEvent sends to private handlers; these update an immutable State and emit one-off Effects.
 * The submit button is Active only when the stored number has exactly ten characters, and it is
 * held at Loading while a repository call runs. The agreement and submit paths both prefix the
 * country code, ask the repository, then emit either navigation to SMS-code entry or an agreement
 * alert, and recompute the button.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.phoneNumber

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.data.repository.LogInRepository
import ru.valdazo.ticktime.presentation.uientity.UIObjectState

@HiltViewModel
class PhoneNumberViewModel @Inject constructor(
    private val logInRepository: LogInRepository,
) : BaseMviViewModel<PhoneNumberViewModel.State, PhoneNumberViewModel.Event, PhoneNumberViewModel.Effect>() {

    companion object {
        /**
         * Put in front of the stored digits before every repository call and in the navigation
         * effect.
         */
        private const val COUNTRY_CODE = "+7"
        /**
         * An exact length, not a minimum: 9 or 11 characters both leave the button Inactive.
         */
        const val REQUIRED_PHONE_NUMBER_SIZE = 10
    }

    override fun getInitialState(): State = State(
        phoneNumber = "",
        buttonState = UIObjectState.Inactive
    )

    override fun handleEvent(event: Event) {
        when(event) {
            is Event.ChangePhoneNumber -> onChangePhoneNumber(event.phoneNumber)
            is Event.SetAgreementAccepted -> onSetAgreementAccepted()
            is Event.SubmitPhoneNumber -> onSubmitPhoneNumber()
        }
    }

    fun changePhoneNumber(phoneNumber: String) { sendEvent(Event.ChangePhoneNumber(phoneNumber)) }
    fun setAgreementAccepted() { sendEvent(Event.SetAgreementAccepted) }
    fun submitPhoneNumber() { sendEvent(Event.SubmitPhoneNumber) }

    private fun onChangePhoneNumber(phoneNumber: String) = setState {
        copy(
            phoneNumber = phoneNumber,
            buttonState = if (buttonState == UIObjectState.Loading) buttonState else updateButtonState(phoneNumber)
        )
    }

    private fun onSetAgreementAccepted() = viewModelScope.launch {
        handleAgreementState { logInRepository.setAgreementAccepted(it) }
    }

     private fun onSubmitPhoneNumber() = viewModelScope.launch {
         // A submit while the number is incomplete or a request is in flight does nothing.
         if (state.value.buttonState == UIObjectState.Inactive || state.value.buttonState == UIObjectState.Loading) return@launch
         handleAgreementState { logInRepository.checkAgreementAccepted(it) }
     }

    private fun updateButtonState(phoneNumber: String? = null): UIObjectState {
        // Called with no argument after a request, it reads whatever number the state holds at
        // that moment.
        val compareNumber = phoneNumber ?: state.value.phoneNumber
        return if (compareNumber.length == REQUIRED_PHONE_NUMBER_SIZE) {
            UIObjectState.Active
        } else UIObjectState.Inactive
    }

    private suspend fun handleAgreementState(handler: suspend (String) -> Boolean) {
        // Set before the suspending handler runs, so submits that arrive meanwhile hit the guard
        // in onSubmitPhoneNumber.
        setState { copy(buttonState = UIObjectState.Loading) }
        // The number is captured once here, so edits made while the handler is suspended do not
        // change what is sent or navigated with.
        val resultPhoneNumber = COUNTRY_CODE + state.value.phoneNumber

        val result = handler(resultPhoneNumber)

        if (result) {
             sendEffect(Effect.NavigateToSMSCode(resultPhoneNumber))
        } else {
            sendEffect(Effect.ShowAgreementAlert)
        }
        // Leaves Loading by recomputing from the current number, which may have changed during the
        // call.
        setState { copy(buttonState = updateButtonState()) }
    }

    data class State(
        val phoneNumber: String,
        val buttonState: UIObjectState
    ) : ViewState

    sealed class Event : ViewEvent {
        data class ChangePhoneNumber(val phoneNumber: String) : Event()
        data object SubmitPhoneNumber : Event()
        data object SetAgreementAccepted: Event()
    }

    sealed class Effect: ViewSideEffect {
        data class NavigateToSMSCode(val phoneNumber: String): Effect()
        data object ShowAgreementAlert : Effect()
    }
}
