/*
 * Turns option ids and names into typed options that build display captions, and joins a product's
 * option values into one line. toUIOptionType picks the subtype by id, and getDescription appends
 * the subtype's unit word unless the name already contains it.
 */
package ru.valdazo.ticktime.presentation.uientity

import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsInnerProduct
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrderProduct

sealed class UIOptionType(
    val id: Long,
    open val name: String,
    private val requiredCaption: String,
    private val actualCaption: String
) {
    // Если в имени нет требуемого значения, то к нему добавляется фактическое
    fun getDescription(): String = if (this is Unknown) name
    else if (name.contains(requiredCaption)) name
    else name + " " + actualCaption


    data class Dough(override val name: String) :
        UIOptionType(2, name, "тесто", "тесто")

    /**
     * Size("30") describes as "30 см.", but Size("30 см") stays as is.
     */
    data class Size(override val name: String) :
        UIOptionType(1, name, "см", "см.")

    data class Unknown(override val name: String) :
        UIOptionType(-1, name, "", "")


    companion object {
        /**
         * Any id besides 1 and 2 gives Unknown, which is described by its bare name.
         */
        fun toUIOptionType(id: Long, name: String): UIOptionType =
            if (id == 1L) Size(name)
            else if (id == 2L) Dough(name)
            else Unknown(name)

        /**
         * Values are sorted by position and joined with commas; an empty option list gives an
         * empty string.
         */
        fun toInnerProductDescription(innerProduct: ProductDetailsInnerProduct): String =
            innerProduct
                .options
                .sortedBy { it.position }
                .joinToString(separator = ", ") { it.valueName }

        fun toOrderProductDescription(product: UserOrderProduct): String =
            product
                .options
                .sortedBy { it.position }
                .joinToString(separator = ", ") { it.valueName }
    }
}
