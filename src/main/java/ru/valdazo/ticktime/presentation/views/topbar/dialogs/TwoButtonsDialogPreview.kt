/*
 * Calls TwoButtonsDialog with fixed Russian sample strings and empty confirm and reject lambdas,
 * so pressing either button does nothing.
 */
package ru.valdazo.ticktime.presentation.views.topbar.dialogs

import androidx.compose.runtime.Composable

@Composable
private fun TwoButtonsDialogPreview() {
    TwoButtonsDialog(
        confirmButtonText = "Сохранить",
        onConfirm = { },
        onReject = { },
        title = "Дата рождения",
        subTitle = "Вы уверены, что хотите сохранить эту дату: 21 марта?",
        text = "Изменить её в дальнейшим можно будет только при обращении в диспетчерскую.",
        rejectButtonText = "Отменить"
    )
}
