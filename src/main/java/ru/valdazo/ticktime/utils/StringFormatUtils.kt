package ru.valdazo.ticktime.utils

object StringFormatUtils {

    private const val NUMBER_DIGITS_AMOUNT = 6
    private const val NUMBER_DIGITS_CHUNK_SIZE = 2
    private const val NUMBER_DIGITS_DIVIDER = "-"

    /**
     * Format phone number for screen
     *
     * @param phoneNumber input phone number
     * @return string of last number digits to show user, grouped in pairs divided by "-"
     */
    fun formatPhoneNumber(phoneNumber: String): String {
        if (phoneNumber.isBlank()) return ""

        // Keeps only digits: "+7 (912) 345-67-89" becomes "79123456789".
        val result = phoneNumber.fold(StringBuilder()) { acc: StringBuilder, c: Char ->
            if (c.isDigit()) acc.append(c)
            else acc
        }.toString()
        // The last six digits in pairs: "456789" gives "45-67-89"; with fewer digits the last
        // group is short, e.g. "12345" gives "12-34-5".
        return result.takeLast(NUMBER_DIGITS_AMOUNT)
            .chunked(NUMBER_DIGITS_CHUNK_SIZE)
            .joinToString(separator = NUMBER_DIGITS_DIVIDER)
    }

    /**
     * Format street if it's long into short street
     *
     * @param streetFullName input full name of street
     * @return short street name
     */
    fun formatStreet(streetFullName: String): String = streetFullName
        .split(" ")
        .map { word ->
            when {
                // Case-insensitive substring match, so any word merely containing one of these
                // names is replaced too; split on single spaces keeps repeated spaces.
                word.contains("проезд", true) -> "Пр-д."
                word.contains("улица", true) -> "Ул."
                word.contains("площадь", true) -> "Пл."
                word.contains("проспект", true) -> "Пр-т."
                word.contains("переулок", true) -> "пер."
                else -> word
            }
        }.joinToString(" ")
}
