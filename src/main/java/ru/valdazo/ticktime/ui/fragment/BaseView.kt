/*
 * Shared view contract: commands by default keep only the latest call per method for reattached
 * views, but showToast runs once and is never replayed.
 */
package ru.valdazo.ticktime.ui.fragment

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface BaseView : MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(text: String)
}
