/*
 * Holds the loading state and a navigation callback so a lazy list item can draw the empty-orders
 * card; Content runs with a LazyItemScope receiver.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.valdazo.ticktime.core.basemvi.LoadingState

internal class OrderEmptyCardItem(
    private val dataLoadingState: LoadingState,
    private val onNavigateToMenu: () -> Unit,
) {
    @Composable
    @Suppress("UnusedReceiverParameter")
    fun LazyItemScope.Content() {
        // The menu button shows only in the Nothing state; while loading it stays hidden.
        OrderEmptyCard(
            isShowMenuButton = dataLoadingState == LoadingState.Nothing,
            onNavigateToMenu = onNavigateToMenu,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 64.dp),
        )
    }
}
