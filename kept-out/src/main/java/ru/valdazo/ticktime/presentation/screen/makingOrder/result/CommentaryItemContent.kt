/*
 * Wraps an order commentary and its update callback as a lazy-list item body that renders
 * CommentaryItem, ignoring the item scope it receives.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.result

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CommentaryItemContent(
    private val orderCommentary: String,
    private val onUpdateOrderCommentary: (String) -> Unit
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        CommentaryItem(
            orderCommentary = orderCommentary,
            onUpdateOrderCommentary = onUpdateOrderCommentary
        )
    }
}
