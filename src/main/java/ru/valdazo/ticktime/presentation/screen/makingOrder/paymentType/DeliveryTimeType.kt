/*
 * Two delivery timing options, sooner or deferred, each pointing at one string resource for its
 * normal label and another for when the option is disabled.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

import androidx.annotation.StringRes

import ru.valdazo.ticktime.R

enum class DeliveryTimeType(
    @StringRes val labelId: Int,
    @StringRes val disabledLabelId: Int
) {
    Sooner(
        labelId = R.string.payment_type_asap_delivery,
        disabledLabelId = R.string.payment_type_asap_disabled_label
    ),
    Deferred(
        labelId = R.string.payment_type_select_time,
        disabledLabelId = R.string.payment_type_select_time_disabled_label
    )
}
