/*
 * Builds one fixed sample order and draws it with OrderCard, so the card can be viewed without
 * loading any data. The sample UserOrder is wrapped in a UserInfoOrderItem whose dataState is
 * Loaded. Every timestamp is Instant.DISTANT_PAST, so the result does not depend on the current
 * clock.
 */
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
    // The one product has an option, a removed ingredient and an added ingredient, so each part of
    // the product row has something to show. Its quantity of 9999 and price of 9999.5f try out
    // wide numbers. repeatPaymentUrl and confirmationDateTime are null, and sales and promoCodes
    // are empty.
    val data = UserOrder(
        id = 1234,
        orderNumber = "1234",
        cost = 128.43f,
        totalCost = 228.43f,
        spentTickets = 0f,
        accruedTickets = 0f,
        status = UserOrder.Status(
            statusCode = UserOrder.StatusCode.Cooking,
            description = "Готовится",
            assignmentDateTime = Instant.DISTANT_PAST
        ),
        receivingMethod = ReceivingMethod.Delivery,
        waitingTime = "Как можно скорее",
        deliveryType = "Самовывоз",
        deliveryAddress = "адрес",
        repeatPaymentUrl = null,
        paymentState = PaymentState.Unknown,
        paymentTypeDescription = "По карте (при получении)",
        createdAt = Instant.DISTANT_PAST,
        confirmationDateTime = null,
        products = listOf(
            UserOrderProduct(
                name = "UserOrderItem",
                quantity = 9999,
                price = 9999.5f,
                options = listOf(
                    UserOrderProduct.Option(
                        id = 1,
                        name = "option",
                        position = 0,
                        valueName = "22sm"
                    ),
                ),
                ingredientsToRemove = listOf(
                    UserOrderRemovedIngredient(name = "UserIngredient2")
                ),
                ingredientsToAdd = listOf(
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

    // Repeats the id, status and createdAt of data. DataState.Loaded(data) hands the card the
    // full order as its loaded state.
    val orderItem = UserInfoOrderItem(
        id = 1234,
        statusCode = UserOrder.StatusCode.Cooking,
        createdAt = Instant.DISTANT_PAST,
        dataState = DataState.Loaded(data)
    )

    // The phone number is passed apart from the order. Both callbacks are empty lambdas, so
    // pressing pay or expanding the card starts no action.
    OrderCard(
        order = orderItem,
        phoneNumber = "555-222-33",
        onPayClicked = { },
        onLoadOrderByExpansion = { },
    )
}
