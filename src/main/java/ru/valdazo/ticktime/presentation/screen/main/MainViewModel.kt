/*
 * Keeps which bottom sheet the main screen shows, as the single field of its MVI state. The public
 * methods showBottomSheet and resetBottomSheet only send events. handleEvent maps both events onto
 * onShowBottomSheet, which swaps the state for a copy holding the new sheet. The state starts at
 * EmptyBottomSheet, and a reset returns to that value.
 */
package ru.valdazo.ticktime.presentation.screen.main

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.BaseBottomSheet

@HiltViewModel
class MainViewModel @Inject constructor() :
    BaseMviViewModel<MainViewModel.State, MainViewModel.Event, MainViewModel.Effect>() {

  override fun getInitialState() = State(BaseBottomSheet.EmptyBottomSheet)

  override fun handleEvent(event: Event) {
    when (event) {
      is Event.ShowBottomSheet -> onShowBottomSheet(bottomSheet = event.bottomSheet)
      // Reset reuses the show path with EmptyBottomSheet, so "no sheet" is an ordinary state value
      // rather than null.
      Event.ResetBottomSheet -> onShowBottomSheet(bottomSheet = BaseBottomSheet.EmptyBottomSheet)
    }
  }

  fun showBottomSheet(bottomSheet: BaseBottomSheet) {
    sendEvent(Event.ShowBottomSheet(bottomSheet))
  }

  fun resetBottomSheet() {
    sendEvent(Event.ResetBottomSheet)
  }

  /**
   * Writes only through setState with copy, so any fields later added to State keep their current
   * values.
   */
  private fun onShowBottomSheet(bottomSheet: BaseBottomSheet) {
    setState { copy(bottomSheet = bottomSheet) }
  }

  data class State(val bottomSheet: BaseBottomSheet) : ViewState

  sealed class Event : ViewEvent {
    data class ShowBottomSheet(val bottomSheet: BaseBottomSheet) : Event()
    data object ResetBottomSheet : Event()
  }

  sealed class Effect : ViewSideEffect
}
