/*
 * Starts collection of a Flow in three ways. The first is tied to a LifecycleOwner's state, the
 * second runs a collector in a given scope, and the third launches the flow with no per-item
 * action.
 */
package ru.valdazo.ticktime.extension

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

fun <T> Flow<T>.observe(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend CoroutineScope.(T) -> Unit
): Job = owner.lifecycleScope.launch {
    // Collection is cancelled when the owner falls below minActiveState and restarts from the
    // start when it returns, so a cold flow runs again each time.
    owner.repeatOnLifecycle(minActiveState) {
        collect {
            action(this, it)
        }
    }
}

/**
 * The Job from launchIn is discarded, so only cancelling the scope stops collection.
 */
fun <T> Flow<T>.observe(scope: CoroutineScope, collector: suspend (T) -> Unit) {
    onEach(collector).launchIn(scope)
}

fun <T> Flow<T>.observeIn(scope: CoroutineScope) {
    launchIn(scope)
}
