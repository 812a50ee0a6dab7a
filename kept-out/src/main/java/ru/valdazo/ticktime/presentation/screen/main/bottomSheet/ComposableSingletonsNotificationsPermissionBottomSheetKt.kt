/*
 * Holds one Compose lambda that renders the notifications permission bottom sheet in Settings
 * mode, passing an empty lambda as its second argument.
 */
package ru.valdazo.ticktime.presentation.screen.main.bottomSheet

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$NotificationsPermissionBottomSheetKt` {
    internal val lambda_1: @Composable () -> Unit = {
        NotificationsPermissionBottomSheet(NotificationsPermissionType.Settings, {})
    }
}
