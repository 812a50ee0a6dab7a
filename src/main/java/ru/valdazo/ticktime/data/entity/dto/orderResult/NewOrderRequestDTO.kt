/*
 * Holds the data for a new order request: receiving method, source, address or shop, spent
 * tickets, ready time, commentary, and lists of promo codes, promotions, products and payments.
 */
package ru.valdazo.ticktime.data.entity.dto.orderResult

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates its serializer; since no field has a default, every field must
 * be present when decoded, though nullable ones may be null and the lists empty.
 */
@Serializable
data class NewOrderRequestDTO(
    val deviceTokenId:Int?,
    val receivingMethod:Int,
    val source:Int,
    val addressId:Long?,
    val shopId:Long?,
    val spentTickets:Int,
    val readyTime:String?,
    val commentary:String,
    val promocodes:List<NewOrderPromoCodeRequestDTO>,
    val promotions:List<NewOrderSaleRequestDTO>,
    val products:List<NewOrderProductRequestDTO>,
    val payments:List<NewOrderPaymentRequestDTO>
)
