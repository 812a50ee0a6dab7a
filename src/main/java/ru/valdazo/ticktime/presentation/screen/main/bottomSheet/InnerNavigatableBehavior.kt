/*
 * Declares one no-argument method, navigateInner, for implementing classes to provide.
 */
package ru.valdazo.ticktime.presentation.screen.main.bottomSheet

interface InnerNavigatableBehavior {
    fun navigateInner()
}
