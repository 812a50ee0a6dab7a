/*
 * Three UI states for an object: active, inactive or loading.
 */
package ru.valdazo.ticktime.presentation.uientity

enum class UIObjectState {
    Active, Inactive, Loading
}
