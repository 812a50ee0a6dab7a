package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import ru.valdazo.ticktime.data.entity.local.DataState

/**
 * Обработчик раскрытия или сворачивания карточки заказа:
 * при раскрытии загружает заказ, если он не находится в состоянии [DataState.Loading]
 * и ещё не загружен. Также обновляет локальное состояние раскрытия карточки заказа.
 */
internal class OrderCardExpansionListener(
    private val orderItem: UserInfoOrderItem,
    private val onLoadOrderByExpansion: () -> Unit,
    private val setIsExpanded: (Boolean) -> Unit
) : (Boolean) -> Unit {
    /**
     * Only expansion starts a load, and never while the order is loading or already loaded, so
     * re-expanding does not refetch.
     */
    override fun invoke(isExpanded: Boolean) {
        if (isExpanded && orderItem.dataState != DataState.Loading && orderItem.dataState !is DataState.Loaded) {
            onLoadOrderByExpansion()
        }
        // Applied on every call, whether or not a load was started.
        setIsExpanded(isExpanded)
    }
}
