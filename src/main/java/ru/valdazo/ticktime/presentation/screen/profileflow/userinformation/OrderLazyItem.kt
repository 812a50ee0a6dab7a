/*
 * Draws one order card per index in a lazy list, reading the order from the held list and binding
 * the pay and expansion callbacks to that order's id.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrder

internal class OrderLazyItem(
    private val items: List<UserInfoOrderItem>,
    private val phoneNumber: String,
    private val onPayClicked: (Long) -> Unit,
    private val onLoadOrderByExpansion: (Long) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The index must fall within items; the list lookup throws otherwise.
        val order = items[index]

        // Only orders that are neither Canceled nor Completed can be cancelled; for example, a
        // Completed order yields false.
        val canCancel = order.statusCode != UserOrder.StatusCode.Canceled
                && order.statusCode != UserOrder.StatusCode.Completed

        OrderCard(
            order = order,
            phoneNumber = phoneNumber,
            onPayClicked = { onPayClicked(order.id) },
            onLoadOrderByExpansion = { onLoadOrderByExpansion(order.id) },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            canCancel = canCancel,
        )
    }
}
