/*
 * Carries an order's address or shop, receiving method, payment choice, ready time and change
 * amount as one immutable value that can be serialized both with kotlinx.serialization and with
 * Java serialization.
 */
package ru.valdazo.ticktime.data.entity.local.orderResult

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.PaymentMethod
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod

/**
 * Fields with defaults may be missing from decoded input, and nothing here requires addressId or
 * shopId to be set.
 */
@Serializable
data class OrderResultInfo(
    val addressId: Long?,
    val shopId: Long?,
    val addressName: String,
    val addressCommentary: String? = null,
    val receivingMethod: ReceivingMethod,
    val isASAPReceivingAvailable: Boolean = true,
    val paymentTypeId: Long? = null,
    val readyTime: String? = null,
    val paymentTypeDescription: String? = null,
    val paymentMethod: PaymentMethod = PaymentMethod.Unknown,
    val changeValue: Int? = null,
) : java.io.Serializable
