package ru.valdazo.ticktime.utils

import java.text.NumberFormat
import java.util.Locale

object NumberFormatUtils {

    /**
     * Uses the device locale, so the decimal separator can be a comma; the other two use
     * Locale.ROOT and always print a dot.
     */
    private val priceFormatter: NumberFormat = NumberFormat.getInstance().apply {
        isGroupingUsed = false
        maximumFractionDigits = 2
        // Trailing zeros are dropped: 1500.0 gives "1500" with no grouping separator.
        minimumFractionDigits = 0
    }

    private val nutritionFormatter: NumberFormat = NumberFormat.getInstance(Locale.ROOT).apply {
        isGroupingUsed = false
        maximumFractionDigits = 2
        minimumFractionDigits = 0
    }

    private val priceLimitFormatter: NumberFormat = NumberFormat.getInstance(Locale.ROOT).apply {
        isGroupingUsed = false
        // Whole numbers only, so 99.6 gives "100".
        maximumFractionDigits = 0
    }

    fun formatPrice(price: Float): String = priceFormatter.format(price)

    fun formatNutrition(value: Float): String = nutritionFormatter.format(value)

    fun formatPriceLimit(price: Float): String = priceLimitFormatter.format(price)

    /**
     * @param numeral    the number for which a word declension is selected
     * @param caseOne    string, which choose when numeral%10 = 1 and numeral%100 is not in 5..20
     * @param caseTwo    string, which choose when numeral%10 in 2..4 and numeral%100 is not in 5..20
     * @param caseThree string, which choose in all other cases
     */
    fun numeralCase(numeral: Int, caseOne: String, caseTwo: String, caseThree: String): String {
        val totalMod = numeral % 100
        val unitsMod = totalMod % 10
        // Checked first so 11 to 14 take caseThree: 21 gives caseOne, 3 gives caseTwo, 112 gives
        // caseThree.
        return if (totalMod in 5..20) {
            caseThree
        } else if (unitsMod == 1) {
            caseOne
        } else if (unitsMod in 2..4) {
            caseTwo
        } else caseThree
    }
}
