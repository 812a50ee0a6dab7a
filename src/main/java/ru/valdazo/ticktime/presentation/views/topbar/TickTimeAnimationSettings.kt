/*
 * Holds fixed scales, angles, delays and durations for top bar icon and counter animations; only
 * defaultIconRotation is a var, and only this class can set it.
 */
package ru.valdazo.ticktime.presentation.views.topbar

class TickTimeAnimationSettings {
    val defaultScale: Float = 1f
    val startAnimationDelay: Long = 200L
    val changeQuantityDelay: Long = 520L
    val changePriceDelay: Long = 600L

    val iconScale: Float = 1.8F
    val iconScaleForwardTime = 200
    val iconScaleBackTime = 250

    val iconRotationDelay: Long = 230L
    var defaultIconRotation = 0f
        private set
    val iconRotationAngle = 13.0F
    val iconRotationsAmount = 2
    val iconRotationTime = 55
    val iconRotationFinalTime = 10

    /**
     * Relative to defaultScale of 1f, the counter swells to 2.3 times its size, more than the
     * icon's 1.8.
     */
    val counterScale: Float = 2.3F
    val counterScaleForwardTime = 20
    val counterScaleBackTime = 75

    val counterPingPongScale = 1.1F
    val counterPingPongTime = 42
}
