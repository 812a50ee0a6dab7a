/*
 * Shows RemoveProfileButton alone, with an empty callback for profile removal.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.runtime.Composable

@Composable
@Suppress("unused")
private fun RemoveProfileButtonPreview() {
    RemoveProfileButton(
        onRemoveProfile = { }
    )
}
