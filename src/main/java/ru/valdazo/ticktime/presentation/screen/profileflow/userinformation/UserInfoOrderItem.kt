/*
 * Holds one order entry: its id, status code, creation instant, and the order wrapped in
 * DataState. As a data class, its equality, hashCode and copy use all four fields.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import kotlinx.datetime.Instant
import ru.valdazo.ticktime.data.entity.local.DataState
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrder

data class UserInfoOrderItem(
    val id: Long,
    val statusCode: UserOrder.StatusCode,
    val createdAt: Instant,
    val dataState: DataState<UserOrder>
)
