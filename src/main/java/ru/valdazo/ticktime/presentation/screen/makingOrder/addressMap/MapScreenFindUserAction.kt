/*
 * Wraps the view model's findUser call as a no-argument callback object.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

class MapScreenFindUserAction(
    private val viewModel: MapViewModel
) : () -> Unit {
    override operator fun invoke() = viewModel.findUser()
}
