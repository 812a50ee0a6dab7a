/*
 * Serializable wrapper that holds a user order's products as a list of DTO entries, so they
 * serialize as one value.
 */
package ru.valdazo.ticktime.data.entity.local.userOrder

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.dto.userOrder.UserOrderProductDTO

@Serializable
data class UserOrderSet(
    val products:List<UserOrderProductDTO>
)
