/*
 * Models cart errors as a sealed hierarchy, so a when expression over them can cover every case.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.R

sealed class CartErrorType {
    sealed class CustomErrorsGroup : CartErrorType() {

        /**
         * Each object fixes its message as a string resource id in errorId.
         */
        sealed class StringResourceError(val errorId: Int) : CustomErrorsGroup() {
            data object CartFilling :
                StringResourceError(R.string.cart_filling_error_label)

            data object UnknownApiResponse :
                StringResourceError(R.string.cart_promo_code_unknown_api_error_label)
        }

        /**
         * Both subclasses name the affected product through productId.
         */
        sealed class ProductError(open val productId: String) :
            CustomErrorsGroup() {
            data class ChangeQuantityValidation(override val productId: String) :
                ProductError(productId)

            data class DeleteValidation(override val productId: String) : ProductError(productId)
        }
    }

    /**
     * Carries message text that comes as it stands from an API response.
     */
    data class ApiErrorResponse(val errorMessage: String) : CartErrorType()
}
