/*
 * Holds Russian-locale date patterns and turns kotlinx Instants into display and server strings.
 * It passes epoch milliseconds to SimpleDateFormat, which reads a Number as milliseconds and
 * renders it in the device's default time zone.
 */
package ru.valdazo.ticktime.utils

import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.datetime.Instant

object DateTimeUtils {
    /**
     * Hours amount that we add/subtract for time zone differences between user places and server place
     */
    const val HOURS_FOR_SERVER = 0

    val userInformationFormat = SimpleDateFormat("d MMMM", Locale("ru"))
    /**
     * The Cyrillic word lies outside A–Z and a–z, so SimpleDateFormat prints it literally, giving
     * for example 05.03.24, the word, then 14:30.
     */
    val orderDateFormatter = SimpleDateFormat("dd.MM.yy в HH:mm", Locale("ru"))
    val userInformationEditFormat = SimpleDateFormat("dd.MM.yyyy", Locale("ru"))

    /**
     * Request strings carry milliseconds and no zone offset, while the response pattern below
     * stops at seconds.
     */
    val serverRequestDefaultFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale("ru"))

    val serverResponseDefaultFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale("ru"))


    fun dateForUserInformationFormat(dateInstant: Instant): String =
        userInformationFormat.format(dateInstant.toEpochMilliseconds())

    fun dateForUserInformationEditFormat(dateInstant: Instant): String =
        userInformationEditFormat.format(dateInstant.toEpochMilliseconds())

    fun orderTimesForUserInformationFormat(dateInstant: Instant): String =
        orderDateFormatter.format(dateInstant.toEpochMilliseconds())

    fun serverResponseDefaultFormatting(dateInstant: Instant): String =
        serverResponseDefaultFormat.format(dateInstant.toEpochMilliseconds())

    fun serverRequestDefaultFormatting(dateInstant: Instant): String =
        serverRequestDefaultFormat.format(dateInstant.toEpochMilliseconds())

}
