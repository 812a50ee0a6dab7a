/*
 * Holds one Compose lambda that draws the MainProgressIndicator at a fixed 24 dp size, and the
 * object keeps a single shared instance of it.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator

internal object `ComposableSingletons$MapScreenKt` {
    internal val lambda_1: @Composable () -> Unit = {
        MainProgressIndicator(Modifier.size(24.dp))
    }
}
