/*
 * Turns the app-wide network-loss and not-authorized signals, plus an explicit version-check
 * request, into events that handleEvent routes to handlers. The two manager flows are collected in
 * viewModelScope for the view model's whole lifetime, and each of their emissions ends in a
 * one-shot effect. The version check is the only path that changes state: it sets the splash flag
 * and stores the force-update result.
 */
package ru.valdazo.ticktime.presentation.screen.main

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.valdazo.ticktime.api.AuthorizedStatusManager
import ru.valdazo.ticktime.api.NetworkStatusManager
import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.data.repository.ResourcesRepository

@HiltViewModel
class AppViewModel @Inject constructor(
    private val resourcesRepository: ResourcesRepository,
    networkStatusManager: NetworkStatusManager,
    authorizedStatusManager: AuthorizedStatusManager
) : BaseMviViewModel<AppViewModel.State, AppViewModel.Event, AppViewModel.Effect>() {

    /**
     * The splash starts shown and isForceUpdateNeed stays null until onCheckVersion stores a
     * result.
     */
    override fun getInitialState(): State = State(true)

    init {
        // The emitted value is ignored, so every emission, whatever it holds, yields
        // NetworkStateChanged.
        networkStatusManager.isNetworkUnavailable
            .onEach { sendEvent(Event.NetworkStateChanged) }
            .launchIn(viewModelScope)

        authorizedStatusManager.isNotAuthorized
            .onEach { sendEvent(Event.IsNotAuthorized) }
            .launchIn(viewModelScope)
    }

    /**
     * The check runs only when this is called; nothing in init starts it.
     */
    fun checkVersion() {
        sendEvent(Event.CheckAppVersionEvent)
    }

    override fun handleEvent(event: Event) {
        when (event) {
            Event.CheckAppVersionEvent -> onCheckVersion()
            Event.IsNotAuthorized -> onIsNotAuthorized()
            Event.NetworkStateChanged -> onNetworkStatusChanged()
        }
    }

    // Keeps the splash visible while the forced-update check runs
    private fun onCheckVersion() = viewModelScope.launch {
        setState { copy(isSplashShown = true) }
        // The splash stays shown until this suspending call returns.
        val isNeedUpdate = resourcesRepository.isForceUpdateNeed()
        setState {
            copy(isSplashShown = false, isForceUpdateNeed = isNeedUpdate)
        }
    }

    private fun onNetworkStatusChanged() {
        sendEffect(Effect.NetworkDisconnected(true))
    }

    private fun onIsNotAuthorized() {
        sendEffect(Effect.IsNotAuthorized(true))
    }

    /**
     * isForceUpdateNeed is null before any check and true or false after one.
     */
    data class State(
        val isSplashShown: Boolean = false,
        val isForceUpdateNeed: Boolean? = null
    ) : ViewState

    sealed class Event : ViewEvent {
        data object CheckAppVersionEvent : Event()
        data object NetworkStateChanged : Event()
        data object IsNotAuthorized : Event()
    }

    /**
     * Both effects are only ever built with true in this view model.
     */
    sealed class Effect : ViewSideEffect {
        data class NetworkDisconnected(
            val isNetworkDisconnected: Boolean
        ) : Effect()

        data class IsNotAuthorized(
            val isNotAuthorized: Boolean
        ) : Effect()
    }
}
