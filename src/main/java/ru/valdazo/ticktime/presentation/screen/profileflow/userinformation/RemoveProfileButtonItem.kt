/*
 * Wraps the remove-profile button as a lazy list item, passing the removal callback straight
 * through without other logic.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class RemoveProfileButtonItem(
    private val onRemoveProfile: () -> Unit,
) {
    @Composable
    @Suppress("UnusedReceiverParameter")
    fun LazyItemScope.Content() {
        RemoveProfileButton(onRemoveProfile = onRemoveProfile)
    }
}
