package ru.valdazo.ticktime.presentation.uientity

/**
 * ANIMATION_TIME is an Int while ANIMATION_DELAY is a Long.
 */
object UIProductAnimationSettings {
    /**
     * Время анимации для показа увеличенной/уменьшенной версии продукта
     */
    const val ANIMATION_TIME = 250
    /**
     * Задержка воспроизведения анимации увеличения/уменьшения
     */
    const val ANIMATION_DELAY = 1000L
}
