/*
 * Draws the profile card's log-out and edit buttons as the content of an animated visibility
 * block. The class only keeps the visibility flag and the two callbacks and passes them to
 * ProfileButtons.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Анимированно отображаемая панель кнопок карточки пользователя
 * (выйти и редактировать информацию).
 */
internal class UserInformationButtonsContent(
    private val isButtonsVisible: Boolean,
    private val onLogOut: () -> Unit,
    private val onInformationEdit: () -> Unit
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // Padding comes after height in the chain, so the 14dp top padding falls inside the 41dp,
        // leaving 27dp for the buttons.
        ProfileButtons(
            isVisible = isButtonsVisible,
            onLogOut = onLogOut,
            onInformationEdit = onInformationEdit,
            modifier = Modifier
                .fillMaxWidth()
                .height(41.dp)
                .padding(top = 14.dp)
        )
    }
}
