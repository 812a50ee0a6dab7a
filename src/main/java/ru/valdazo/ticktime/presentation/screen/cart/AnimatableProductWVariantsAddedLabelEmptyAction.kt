/*
 * Holds one shared lambda that takes no arguments and does nothing when called.
 */
package ru.valdazo.ticktime.presentation.screen.cart

val AnimatableProductWVariantsAddedLabelEmptyAction = {}
