/*
 * Bundles the string and icon resources that the screens show for each way an order is received.
 * toUIReceivingMethod maps the data-layer ReceivingMethod one to one onto the matching singleton,
 * so every ReceivingMethod value has a fixed set of resources.
 */
package ru.valdazo.ticktime.presentation.uientity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod

/**
 * Every property is a resource id, so the caller resolves it to text or an image.
 */
sealed class UIReceivingMethod(
    @StringRes val shortNameId: Int,
    @StringRes val longNameId: Int,
    @StringRes val waitingDescrId: Int,
    @StringRes val continueWithId: Int,
    @StringRes val questionId: Int,
    @StringRes val dateTimeId: Int,
    @DrawableRes val iconId: Int
) {
    object Delivery : UIReceivingMethod(
        R.string.user_information_short_title_delivery_label,
        R.string.user_information_title_delivery_label,
        R.string.user_information_title_order_delivery_time_label,
        R.string.making_order_continue_with_delivery,
        R.string.payment_type_delivery_question_label,
        R.string.payment_type_delivery_date_and_time_label,
        R.drawable.ic_receiving_method_delivery
    )

    object Pickup : UIReceivingMethod(
        R.string.user_information_short_title_pickup_label,
        R.string.user_information_title_pickup_label,
        R.string.user_information_title_order_pickup_time_label,
        R.string.making_order_continue_with_self_delivery,
        R.string.payment_type_pickup_question_label,
        R.string.payment_type_pickup_date_and_time_label,
        R.drawable.ic_receiving_method_pickup
    )

    /**
     * Every text field points to the empty-string resource and the icon to a border drawable, so
     * Unknown has the same shape as the real methods.
     */
    object Unknown : UIReceivingMethod(
        R.string.empty_string_label,
        R.string.empty_string_label,
        R.string.empty_string_label,
        R.string.empty_string_label,
        R.string.empty_string_label,
        R.string.empty_string_label,
        R.drawable.grey_border
    )

    companion object {
        /**
         * The when has no else branch, so a new ReceivingMethod value stops this from compiling
         * until it is mapped here.
         */
        fun toUIReceivingMethod(receivingMethod: ReceivingMethod) = when (receivingMethod) {
            ReceivingMethod.Delivery -> Delivery
            ReceivingMethod.Pickup -> Pickup
            ReceivingMethod.Unknown -> Unknown
        }
    }
}
