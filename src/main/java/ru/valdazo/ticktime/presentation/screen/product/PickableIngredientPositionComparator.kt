/*
 * Orders pickable ingredients by the position of the ingredient they wrap, ascending; ties compare
 * as zero.
 */
package ru.valdazo.ticktime.presentation.screen.product

import java.util.Comparator

class PickableIngredientPositionComparator : Comparator<PickableIngredient> {
    override fun compare(o1: PickableIngredient, o2: PickableIngredient): Int {
        return compareValues(o1.ingredient.position, o2.ingredient.position)
    }
}
