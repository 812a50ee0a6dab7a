/*
 * Maps each order status from the data layer to a colour and a caption resource for display. The
 * entries form three colour groups: Unknown, Canceled and Completed use colorLightGray100, New
 * uses colorBlueJeans, and Confirmed through Delivered all share colorYellowGreen.
 */
package ru.valdazo.ticktime.presentation.uientity

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrder.StatusCode
import ru.valdazo.ticktime.presentation.theme.colorBlueJeans
import ru.valdazo.ticktime.presentation.theme.colorLightGray100
import ru.valdazo.ticktime.presentation.theme.colorYellowGreen

enum class UIStatusCode(val color: Color, @StringRes val statusId: Int) {
    /**
     * Unknown uses the empty-string resource as its caption.
     */
    Unknown(colorLightGray100, R.string.empty_string_label),
    New(colorBlueJeans, R.string.profile_order_new_status),

    /**
     * Every status in this group has the same colour, so only the caption tells them apart.
     */
    Confirmed(colorYellowGreen, R.string.profile_order_confirmed_status),
    Queued(colorYellowGreen, R.string.profile_order_queued_status),
    Preorder(colorYellowGreen, R.string.profile_order_preorder_status),
    Cooking(colorYellowGreen, R.string.profile_order_cooking_status),
    Prepared(colorYellowGreen, R.string.profile_order_prepared_status),
    Assembling(colorYellowGreen, R.string.profile_order_assembling_status),
    Assembled(colorYellowGreen, R.string.profile_order_assembled_status),
    DeliveryAssembled(colorYellowGreen, R.string.profile_order_delivery_assembled_status),
    TakenByCourier(colorYellowGreen, R.string.profile_order_taken_by_courier),
    Delivered(colorYellowGreen, R.string.profile_order_delivered),

    /**
     * These share Unknown's colour, so only the caption separates them from it.
     */
    Canceled(colorLightGray100, R.string.profile_order_canceled_status),
    Completed(colorLightGray100, R.string.profile_order_completed_status);

    companion object {
        /**
         * The when has no else branch, so a StatusCode value added without a mapping here stops
         * this from compiling.
         */
        fun toUIStatusCode(statusCode: StatusCode): UIStatusCode = when (statusCode) {
            StatusCode.Unknown -> Unknown
            StatusCode.New -> New
            StatusCode.Confirmed -> Confirmed
            StatusCode.Queued -> Queued
            StatusCode.Preorder -> Preorder
            StatusCode.Cooking -> Cooking
            StatusCode.Prepared -> Prepared
            StatusCode.Assembling -> Assembling
            StatusCode.Assembled -> Assembled
            StatusCode.DeliveryAssembled -> DeliveryAssembled
            StatusCode.TakenByCourier -> TakenByCourier
            StatusCode.Delivered -> Delivered
            StatusCode.Canceled -> Canceled
            StatusCode.Completed -> Completed
        }
    }
}
