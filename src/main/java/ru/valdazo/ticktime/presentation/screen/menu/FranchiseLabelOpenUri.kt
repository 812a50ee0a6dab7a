/*
 * Wraps a fixed url as a no-argument callback that passes it to the Compose UriHandler each time
 * it runs.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.ui.platform.UriHandler
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class FranchiseLabelOpenUri(
    private val uriHandler: UriHandler,
    private val url: String
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        uriHandler.openUri(url)
    }
}
