/*
 * Drives the SMS-code screen. Public methods wrap user actions as events, handleEvent sends each
 * event to a private handler, and the handlers change State through setState. The phone number is
 * read once from the saved state at construction and is reused by both the signIn and login
 * repository calls. Logging in raises isLoading, waits for the repository check, reinitialises
 * receiving details on success, and then clears loading and records Valid or Invalid in a single
 * update.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.smsCode

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.data.repository.AddressRepository
import ru.valdazo.ticktime.data.repository.LogInRepository
import ru.valdazo.ticktime.extension.getOrThrow

@HiltViewModel
class SMSCodeViewModel @Inject constructor(
    private val logInRepository: LogInRepository,
    private val addressRepository: AddressRepository,
    savedStateHandle: SavedStateHandle
): BaseMviViewModel<SMSCodeViewModel.State, SMSCodeViewModel.Event, SMSCodeViewModel.Effect>()  {
    /**
     * isLoading is true only while a login check runs. codeValidationStatus stays Unknown until a
     * check finishes, and it returns to Unknown when cleared.
     */
    data class State(
        val isLoading: Boolean = false,
        val codeValidationStatus: SMSCodeValidationStatus = SMSCodeValidationStatus.Unknown,
    ): ViewState

    sealed class Event: ViewEvent {
        data object SignIn: Event()
        class LogIn(val code: String): Event()
        data object ClearCodeValidation: Event()
    }

    sealed class Effect: ViewSideEffect

    private val phoneNumber: String = savedStateHandle.getOrThrow("phoneNumber")

    override fun getInitialState(): State = State(
        isLoading = false,
        codeValidationStatus = SMSCodeValidationStatus.Unknown,
    )

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.SignIn -> onSignIn()
            is Event.LogIn -> onLogIn(event.code)
            Event.ClearCodeValidation -> onClearCodeValidation()
        }
    }

    fun signIn() {
        sendEvent(Event.SignIn)
    }

    fun logIn(code: String) {
        sendEvent(Event.LogIn(code))
    }

    fun clearCodeValidation() {
        sendEvent(Event.ClearCodeValidation)
    }

    /**
     * Makes no state change, so a sign-in gives the screen no loading or result signal.
     */
    private fun onSignIn(): Job =
        viewModelScope.launch {
            logInRepository.signIn(phoneNumber)
        }


    /**
     * Leaves isLoading unchanged, so a check that is still running keeps its loading flag.
     */
    private fun onClearCodeValidation() {
        setState {
            copy(codeValidationStatus = SMSCodeValidationStatus.Unknown)
        }
    }

    /**
     * Valid is set only after reinitializeReceivingDetails returns, so anything that reacts to
     * Valid sees the refreshed details.
     */
    private fun onLogIn(code: String): Job = viewModelScope.launch {
            setState {
                copy(isLoading = true)
            }
            val isCodeValid = logInRepository.login(code, phoneNumber)
            if (isCodeValid) {
                addressRepository.reinitializeReceivingDetails()
            }
            setState {
                copy(isLoading = false, codeValidationStatus = if (isCodeValid) SMSCodeValidationStatus.Valid else SMSCodeValidationStatus.Invalid)
            }
        }
}
