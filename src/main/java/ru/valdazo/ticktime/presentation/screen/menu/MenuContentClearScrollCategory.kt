/*
 * A no-argument callback that clears the scroll category by reporting null to
 * onScrollCategoryIdChanged each time it runs.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class MenuContentClearScrollCategory(
    private val onScrollCategoryIdChanged: Function1<Long?, Unit>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onScrollCategoryIdChanged(null)
    }
}
