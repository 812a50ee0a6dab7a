/*
 * Content-type function that ignores its argument and always returns null.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

internal val NoItemContentType = { _: Any? -> null }
