package ru.valdazo.ticktime.presentation.screen.menu

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

// Default content type of the filter items: none for every item.
object FilterItemsDefaultKey : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
    /**
     * Ignores the item, so every filter gets the same null value.
     */
    override operator fun invoke(item: Any?): Nothing? = null
}
