/*
 * Loads the sales list from SalesRepository and keeps it in MVI state. load and refresh each send
 * a Load event that differs only in its LoadingState tag. handleEvent routes that event to onLoad,
 * which marks loading, fetches inside viewModelScope, then stores the list and resets the tag to
 * Nothing. The init block starts the first load.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.salesList

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.LoadingState
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.data.entity.local.sales.Sale
import ru.valdazo.ticktime.data.repository.SalesRepository

@HiltViewModel
class SalesViewModel @Inject constructor(
    private val salesRepository: SalesRepository,
) : BaseMviViewModel<SalesViewModel.State, SalesViewModel.Event, SalesViewModel.Effect>() {

    override fun getInitialState(): State {
        // Starts with the full Loading tag and no sales, which matches the load fired from init.
        return State(true, LoadingState.Loading)
    }

    fun load() {
        sendEvent(Event.Load(LoadingState.Loading))
    }

    fun refresh() {
        sendEvent(Event.Load(LoadingState.Refreshing))
    }

    /**
     * Each call launches its own coroutine, so a refresh during a load starts a second fetch.
     */
    private fun onLoad(loadingState: LoadingState) = viewModelScope.launch {
        // Previously loaded sales stay visible while reloading
        setState {
            copy(isLoading = true, dataLoadingState = loadingState)
        }

        // An exception from fetchSales leaves this coroutine before the final setState runs.
        val list = salesRepository.fetchSales()

        setState { copy(isLoading = false, dataLoadingState = LoadingState.Nothing, sales = list) }
    }

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.Load -> onLoad(event.loadingState)
        }
    }

    init {
        load()
    }

    sealed class Event : ViewEvent {
        data class Load(val loadingState: LoadingState) : Event()
    }

    /**
     * sales stays null until the first fetch completes.
     */
    data class State(
        val isLoading: Boolean = false,
        val dataLoadingState: LoadingState,
        val sales: List<Sale>? = null,
    ) : ViewState

    sealed class Effect : ViewSideEffect
}
