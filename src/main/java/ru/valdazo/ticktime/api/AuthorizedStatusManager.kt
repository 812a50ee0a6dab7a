package ru.valdazo.ticktime.api

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

// класс для отслеживания потери авторизации (refresh-токен отклонён)
@Singleton
class AuthorizedStatusManager @Inject constructor() {
    // A signal of the moment: no replay, so a later collector never receives an old one.
    private val _isNotAuthorized = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val isNotAuthorized = _isNotAuthorized.asSharedFlow()

    fun setIsNotAuthorized() {
        _isNotAuthorized.tryEmit(Unit)
    }
}
