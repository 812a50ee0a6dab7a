package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

/**
 * Maps an order to its id, matching the key shape ItemKeyAt expects.
 */
private val OrderIdSelector = { order: UserInfoOrderItem -> order.id }
