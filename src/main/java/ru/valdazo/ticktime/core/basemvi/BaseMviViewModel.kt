/*
 * Base for screen ViewModels that hold one Compose state value, pass events through a shared flow
 * to the subclass's handleEvent, and send one-off effects through a channel. Construction starts
 * the event collector in viewModelScope.
 */
package ru.valdazo.ticktime.core.basemvi

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState

abstract class BaseMviViewModel<DataState : ViewState, Event : ViewEvent, Effect : ViewSideEffect> :
    ViewModel() {
    /**
     * Called on the first read of state, not during construction.
     */
    protected abstract fun getInitialState(): DataState

    /**
     * Lazy because a subclass's state is not yet set up while this base constructor runs.
     */
    private val _state: MutableState<DataState> by lazy { mutableStateOf(getInitialState()) }
    val state: State<DataState> by lazy { _state }

    /**
     * There is no replay or buffer, so emit waits for the collector, and an event emitted with no
     * collector is dropped.
     */
    private val _event = MutableSharedFlow<Event>()

    // One-off side effects, each delivered once to the collector
    private val _effect: Channel<Effect> = Channel()
    /**
     * This is a rendezvous channel, so sendEffect's coroutine waits until a collector receives the
     * effect.
     */
    val effect = _effect.receiveAsFlow()

    init {
        subscribeToEvents()
    }

    protected abstract fun handleEvent(event: Event)

    protected fun setState(handle: DataState.() -> DataState) {
        // The reducer gets the current state as its receiver, and its return value replaces that
        // state whole.
        val newState = _state.value.handle()
        _state.value = newState
    }

    protected fun sendEvent(event: Event) {
        viewModelScope.launch { _event.emit(event) }
    }

    fun sendEffect(effect: Effect) {
        viewModelScope.launch { _effect.send(effect) }
    }

    private fun subscribeToEvents() {
        viewModelScope.launch {
            _event.collect {
                handleEvent(it)
            }
        }
    }
}
