package ru.valdazo.ticktime.api

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

// класс для отслеживания статуса сети
@Singleton
class NetworkStatusManager @Inject constructor() {
    /**
     * replay = 1 hands the last signal to collectors that subscribe later.
     */
    private var _isNetworkAvailable = MutableSharedFlow<Unit>(replay = 1)
    val isNetworkAvailable = _isNetworkAvailable.asSharedFlow()

    fun setIsNetworkAvailable() {
        // tryEmit never suspends, so callers need no coroutine.
        _isNetworkAvailable.tryEmit(Unit)
    }
}
