/*
 * Takes any string and ignores it, returning Unit with no side effect.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

internal object NoOpStringHandler : (String) -> Unit by {}
