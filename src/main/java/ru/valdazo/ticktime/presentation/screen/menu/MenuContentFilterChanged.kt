package ru.valdazo.ticktime.presentation.screen.menu

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class MenuContentFilterChanged(
    private val currentFilter: MenuFilterVariant,
    private val onFilterSelected: Function1<MenuFilterVariant, Unit>
) : Lambda<Unit>(1), Function1<MenuFilterVariant, Unit> {
    override fun invoke(it: MenuFilterVariant) {
        // Choosing the filter that is already current is ignored, so onFilterSelected fires only
        // on a real change.
        if (currentFilter == it) {
            return
        }
        onFilterSelected(it)
    }
}
