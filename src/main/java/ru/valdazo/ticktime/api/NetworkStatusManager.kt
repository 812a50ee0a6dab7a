/*
 * Signals lost network through one injected instance: callers invoke setIsNetworkUnavailable, and
 * collectors of isNetworkUnavailable receive a Unit event.
 */
package ru.valdazo.ticktime.api

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

// класс для отслеживания статуса сети
@Singleton
class NetworkStatusManager @Inject constructor() {
    /**
     * Replay of one lets late collectors still get the latest signal.
     */
    private var _isNetworkUnavailable = MutableSharedFlow<Unit>(replay = 1)
    val isNetworkUnavailable = _isNetworkUnavailable.asSharedFlow()

    fun setIsNetworkUnavailable() {
        _isNetworkUnavailable.tryEmit(Unit)
    }
}
