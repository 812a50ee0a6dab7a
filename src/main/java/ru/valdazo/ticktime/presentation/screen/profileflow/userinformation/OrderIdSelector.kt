/*
 * Maps an order item to its id; its shape fits the key function ItemKeyAt takes.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

internal val OrderIdSelector = { order: UserInfoOrderItem -> order.id }
