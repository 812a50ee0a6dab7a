package ru.valdazo.ticktime.presentation.views.topbar.dialogs

import androidx.compose.runtime.Composable

@Composable
fun TwoButtonsDialogPreview() {
    // Fills every TwoButtonsDialog parameter with fixed sample text; both button callbacks do
    // nothing.
    TwoButtonsDialog(
        confirmBtnLabel = "Сохранить",
        onConfirmBtnClicked = { },
        onCancelBtnClicked = { },
        headerMessage = "Дата рождения",
        infoMessage = "Вы уверены, что хотите сохранить эту дату: 21 марта?",
        optionalMessage = "Изменить её в дальнейшим можно будет только при обращении в диспетчерскую.",
        cancelBtnLabel = "Отменить"
    )
}
