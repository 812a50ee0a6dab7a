/*
 * Runs the sale detail screen in an MVI style. The sale id is read once from the saved state
 * handle, and init queues a Load event that copies it into State. An open request then turns the
 * id held in State into a one-shot OpenConstructor effect. The public methods only send events,
 * which handleEvent dispatches to the private handlers.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleDetails

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.extension.getOrThrow

@HiltViewModel
class SaleDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel<SaleDetailViewModel.State, SaleDetailViewModel.Event, SaleDetailViewModel.Effect>() {

    /**
     * Read once at construction and kept for the view model's lifetime, so each refresh copies
     * this same value instead of reading the handle again.
     */
    private val id: Long = savedStateHandle.getOrThrow<Long>("saleId")

    init {
        sendEvent(Event.Load)
    }

    data class State(
        val isLoading: Boolean = false,
        val id: Long? = null
    ) : ViewState

    sealed class Event : ViewEvent {
        data object Load : Event()
        data object OpenConstructor : Event()
    }

    sealed class Effect : ViewSideEffect {
        data class OpenConstructor(val id: Long) : Effect()
    }

    override fun getInitialState(): State = State(isLoading = true)

    override fun handleEvent(event: Event) {
        when (event) {
            Event.Load -> onLoading()
            Event.OpenConstructor -> onOpenConstructor()
        }
    }

    fun refresh() {
        sendEvent(Event.Load)
    }

    fun openConstructor() {
        sendEvent(Event.OpenConstructor)
    }

    /**
     * Sets isLoading to true and then straight back to false along with the id, with no work in
     * between. State.id stays null until this coroutine runs.
     */
    private fun onLoading() = viewModelScope.launch {
        setState { copy(isLoading = true) }
        setState { copy(isLoading = false, id = this@SaleDetailViewModel.id) }
    }

    private fun onOpenConstructor() {
        // Until Load has set the id, it is null, so an early request is dropped without sending
        // any effect.
        val currentId = state.value.id ?: return

        sendEffect(Effect.OpenConstructor(id = currentId))
    }
}
