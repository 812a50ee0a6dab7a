/*
 * Maps each index to itself, so equal indexes give equal values.
 */
package ru.valdazo.ticktime.presentation.screen.main.bottomSheet

object IndexIdentity : (Int) -> Any {
    override fun invoke(index: Int): Any = index
}
