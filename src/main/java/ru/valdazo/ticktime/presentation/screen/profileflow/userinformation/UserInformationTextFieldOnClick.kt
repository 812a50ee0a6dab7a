/*
 * Wraps a callback so that each call of this object runs the given onClick once.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

internal class UserInformationTextFieldOnClick(private val onClick: () -> Unit): () -> Unit by {onClick()}
