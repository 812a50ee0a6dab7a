/*
 * Prefixes relative image paths with a fixed server base URL. Null becomes an empty string, and
 * blank values or ones containing "http" pass through unchanged.
 */
package ru.valdazo.ticktime.utils

object ImageUrlFormatUtils {

    private const val NET_PROTOCOL = "http"

    fun formatImageUrl(imageUrl: String?): String {
        val resultUrl = imageUrl ?: ""
        return if (resultUrl.isNotBlank() && !resultUrl.contains(NET_PROTOCOL))
            getServerUrl() + resultUrl
        else resultUrl
    }

    private fun getServerUrl(): String {
        return "https://media.example/"
    }
}
