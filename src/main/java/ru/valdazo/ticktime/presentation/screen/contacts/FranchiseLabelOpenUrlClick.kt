/*
 * Wraps a fixed URL as a plain function value that opens the URL through Compose's UriHandler each
 * time it is invoked.
 */
package ru.valdazo.ticktime.presentation.screen.contacts

import androidx.compose.ui.platform.UriHandler

internal class FranchiseLabelOpenUrlClick(
    private val uriHandler: UriHandler,
    private val url: String
): () -> Unit {

    override fun invoke() {
        uriHandler.openUri(url)
    }

}
