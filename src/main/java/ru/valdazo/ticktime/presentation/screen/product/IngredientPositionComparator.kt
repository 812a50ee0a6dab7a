/*
 * Orders ingredients by ascending position; ties return zero, leaving their relative order to the
 * sort that uses it.
 */
package ru.valdazo.ticktime.presentation.screen.product

import java.util.Comparator

import ru.valdazo.ticktime.data.entity.local.product.Ingredient

class IngredientPositionComparator : Comparator<Ingredient> {

    override fun compare(o1: Ingredient, o2: Ingredient): Int {
        return compareValues(o1.position, o2.position)
    }
}
