/*
 * Wraps a change-type choice as a lazy-list item body, so an instance can be passed wherever an
 * item lambda is expected; each call draws a 30 dp gap, then ChangeItem.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ChangeItemContent(
    private val changeType: ChangeType,
    private val onSetActiveChangeType: (ChangeType) -> Unit,
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(item: LazyItemScope) {
        // The spacer is emitted before ChangeItem, so the gap sits above the item.
        Spacer(
            modifier = Modifier
                .height(30.dp)
        )

        ChangeItem(
            changeType = changeType,
            onSetActiveChangeType = onSetActiveChangeType,
        )
    }
}
