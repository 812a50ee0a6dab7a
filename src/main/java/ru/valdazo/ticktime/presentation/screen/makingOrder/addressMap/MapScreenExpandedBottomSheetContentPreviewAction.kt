/*
 * A private no-op action that does nothing and returns Unit.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

private object MapScreenExpandedBottomSheetContentPreviewAction : () -> Unit {
    override operator fun invoke() = Unit
}
