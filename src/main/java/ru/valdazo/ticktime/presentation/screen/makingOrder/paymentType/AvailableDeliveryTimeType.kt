/*
 * Pairs a delivery time type with whether it can be chosen.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

data class AvailableDeliveryTimeType(
    val deliveryTimeType: DeliveryTimeType,
    val isAvailable: Boolean
) {
    companion object {
        /**
         * A getter, so each read builds a new Sooner, available instance.
         */
        val defaultValue: AvailableDeliveryTimeType get() = AvailableDeliveryTimeType(
            deliveryTimeType = DeliveryTimeType.Sooner,
            isAvailable = true
        )
    }
}
