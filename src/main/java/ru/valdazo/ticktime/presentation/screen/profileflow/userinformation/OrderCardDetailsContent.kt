/*
 * Renders the expandable body of an order card inside an animated visibility block, choosing what
 * to draw from the order item's data state. The constructor holds the item, the phone number and
 * the pay callback. The composable extension reads the state on every recomposition and forwards
 * the loaded order, phone number and callback to ExpandedOrderData.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.valdazo.ticktime.data.entity.local.DataState
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator

/**
 * Раскрываемое содержимое карточки заказа: при загруженных данных отображает
 * [ExpandedOrderData], при загрузке — индикатор прогресса, иначе — ничего.
 */
internal class OrderCardDetailsContent(
    private val orderItem: UserInfoOrderItem,
    private val phoneNumber: String,
    private val onPayClicked: () -> Unit
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Column(
            modifier = Modifier
                .padding(top = 30.dp)
                .wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Binding the state to a local lets the Loaded branch smart-cast and reach its data.
            // Only Loaded and Loading draw anything; any other state hits the empty branch, which
            // leaves just the padded empty column.
            when (val itemDataState = orderItem.dataState) {
                is DataState.Loaded -> {
                    ExpandedOrderData(
                        userOrder = itemDataState.data,
                        phoneNumber = phoneNumber,
                        onPayClicked = onPayClicked
                    )
                }

                // Loading is matched by equality with a single value, not by a type check as
                // Loaded is.
                DataState.Loading -> {
                    // The spinner spans the full width and keeps a 14dp gap below it.
                    MainProgressIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 14.dp)
                    )
                }

                else -> {}
            }
        }
    }
}
