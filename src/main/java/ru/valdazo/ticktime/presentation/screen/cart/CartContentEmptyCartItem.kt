/*
 * Wraps the empty-cart card as a lazy list item, passing the card's menu-open click straight to
 * the navigation callback.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class CartContentEmptyCartItem(

    private val onNavigateToMenu: () -> Unit

) {

    @Composable
    operator fun LazyItemScope.invoke() {
        EmptyCartCard(
            onMenuOpenClick = onNavigateToMenu
        )
    }

}
