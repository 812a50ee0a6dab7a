package ru.valdazo.ticktime.presentation.uientity

/**
 * Сущность для построения текста с web ссылкой
 *
 * @param labelFirstPart обычный текст
 * @param labelClickablePart кликабельный текст
 * @param url ссылка
 */
data class UIWebRedirectText(
    val labelFirstPart: String,
    val labelClickablePart: String,
    val url: String,
)
