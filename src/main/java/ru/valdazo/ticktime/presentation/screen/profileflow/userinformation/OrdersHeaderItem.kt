/*
 * Draws the orders section header for the user information list: a title on the left and, at the
 * end of the row, a small progress indicator. The indicator depends on both the loading state and
 * the current orders list, so both are held as fields and read on each composition.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.core.basemvi.LoadingState
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.tickTimeRegular
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator

internal class OrdersHeaderItem(
    private val dataLoadingState: LoadingState,
    private val orders: List<UserInfoOrderItem>,
) {

    @Composable
    @Suppress("UnusedReceiverParameter")
    fun LazyItemScope.Content() {
        // Start arrangement with top alignment keeps the title at the left edge, with the
        // indicator placed after it.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .weight(1f),
                text = stringResource(R.string.user_information_title_orders),
                color = colorDavysGrey,
                fontSize = 24.sp,
                lineHeight = 29.sp,
                letterSpacing = 0.sp,
                fontFamily = tickTimeRegular,
            )

            // The indicator is shown only while already loaded orders are being refreshed
            if ((dataLoadingState == LoadingState.Loading || dataLoadingState == LoadingState.Refreshing) && orders.isNotEmpty()) {
                // For example, Refreshing with three loaded orders shows it, while Loading with an
                // empty list does not.
                MainProgressIndicator(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .size(24.dp)
                )
            }
        }
    }
}
