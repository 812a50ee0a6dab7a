/*
 * Declares an empty marker interface with no members to implement.
 */
package ru.valdazo.ticktime.core.basemvi.interfaces

interface ViewSideEffect
