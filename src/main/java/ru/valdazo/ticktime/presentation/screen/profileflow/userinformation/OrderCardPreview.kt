package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.runtime.Composable

import kotlinx.datetime.Instant

import ru.valdazo.ticktime.data.entity.local.DataState
import ru.valdazo.ticktime.data.entity.local.PaymentState
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrder
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrderAddedIngredient
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrderProduct
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrderRemovedIngredient

@Composable
@Suppress("unused")
private fun OrderCardPreview() {
    // Sample order with oversized values, such as quantity 9999 and price 9999.5, so the card is
    // laid out with wide numbers. Every cooking time uses Instant.DISTANT_PAST, which keeps the
    // input fixed.
    val data = UserOrder(
        id = 1234,
        number = "1234",
        price = 128.43f,
        priceWithDiscounts = 228.43f,
        deliveryCost = 100f,
        costForFreeDelivery = 50f,
        status = UserOrder.Status(
            code = UserOrder.StatusCode.Cooking,
            name = "Готовится",
            cookingTime = Instant.DISTANT_PAST
        ),
        receivingMethod = ReceivingMethod.Delivery,
        promoCode = "Как можно скорее",
        receivingMethodName = "Самовывоз",
        receivingAddress = "адрес",
        deliveryTariff = null,
        paymentState = PaymentState.Unknown,
        paymentMethodName = "По карте (при получении)",
        cookingTime = Instant.DISTANT_PAST,
        deliveryTime = null,
        products = listOf(
            UserOrderProduct(
                name = "UserOrderItem",
                quantity = 9999,
                price = 9999.5f,
                options = listOf(
                    UserOrderProduct.Option(
                        id = 1,
                        name = "option",
                        quantity = 0,
                        price = "22sm"
                    ),
                ),
                removedIngredients = listOf(
                    UserOrderRemovedIngredient(name = "UserIngredient2")
                ),
                addedIngredients = listOf(
                    UserOrderAddedIngredient(
                        name = "UserIngredient",
                        quantity = 2,
                        price = 0.0f
                    )
                )
            )
        ),
        sales = emptyList(),
        promoCodes = emptyList()
    )

    // Repeats the id, status and cookingTime of data. DataState.Loaded(data) hands the card the
    // full order as its loaded state.
    val orderItem = UserInfoOrderItem(
        id = 1234,
        status = UserOrder.StatusCode.Cooking,
        cookingTime = Instant.DISTANT_PAST,
        dataState = DataState.Loaded(data)
    )

    // Every callback is a no-op, so the preview only renders the card.
    OrderCard(
        item = orderItem,
        phoneNumber = "555-222-33",
        shouldTransmitReview = true,
        onReview = { },
        onClick = { },
    )
}
