/*
 * Models the outcome of order result validation: either Valid, or a NonValid error that carries a
 * string resource or a ready-made message.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.result

import androidx.annotation.StringRes
import ru.valdazo.ticktime.R

sealed class ResultValidationStatus {

    object Valid : ResultValidationStatus()

    sealed class NonValid : ResultValidationStatus() {

        sealed class ResourceStringTypeError(@StringRes val errorId: Int) : NonValid() {
            object Request : ResourceStringTypeError(R.string.result_post_order_error)
            object Discount : ResourceStringTypeError(R.string.result_discount_higher_sum)
            object OrderSum : ResourceStringTypeError(R.string.result_sum_lower_min_price)
        }

        data class StringTypeError(val errorMessage: String) : NonValid()
    }
}
