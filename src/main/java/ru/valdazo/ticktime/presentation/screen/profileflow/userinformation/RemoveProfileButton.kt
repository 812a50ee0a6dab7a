/*
 * Renders a single full-width button that calls onRemoveProfile when tapped; its label comes from
 * RemoveProfileButtonLabel.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.valdazo.ticktime.presentation.theme.colorCadetBlue

/**
 * Кнопка «Удалить профиль» внизу профиля; открывает первый шаг удаления.
 */
@Composable
fun RemoveProfileButton(onRemoveProfile: () -> Unit) {
    // padding comes before background, so the 44dp coloured area is inset 16dp on each side rather
    // than reaching the screen edge.
    TextButton(
        onClick = onRemoveProfile,
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(44.dp)
            .background(colorCadetBlue, RoundedCornerShape(15.dp)),
        content = { RemoveProfileButtonLabel() }
    )
}
