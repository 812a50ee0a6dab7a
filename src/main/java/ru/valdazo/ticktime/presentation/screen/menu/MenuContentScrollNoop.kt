package ru.valdazo.ticktime.presentation.screen.menu

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Completion callback for a category scroll that needs no follow-up action.
 */
internal object MenuContentScrollNoop : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
    }
}
