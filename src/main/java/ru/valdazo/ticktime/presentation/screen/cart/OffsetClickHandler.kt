/*
 * Opens the link attached to whichever tagged annotation sits under a clicked character offset.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString

import kotlin.collections.firstOrNull

private class OffsetClickHandler(
    private val annotatedText: AnnotatedString,
    private val tag: String,
    private val uriHandler: UriHandler,
) : (Int) -> Unit {
    override fun invoke(offset: Int) {
        // Passing the same value as start and end matches only annotations that cover that offset;
        // if none matches, nothing is opened.
        annotatedText.getStringAnnotations(
            tag = tag,
            start = offset,
            end = offset,
        ).firstOrNull()?.let {
            uriHandler.openUri(it.item)
        }
    }
}
