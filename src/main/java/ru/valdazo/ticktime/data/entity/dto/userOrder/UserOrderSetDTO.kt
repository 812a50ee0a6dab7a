package ru.valdazo.ticktime.data.entity.dto.userOrder

import kotlinx.serialization.Serializable

/**
 * DTO набора пользователя со списком товаров
 */
@Serializable
data class UserOrderSetDTO(
    val id: Long,
    val productSetId: Long,
    val products: List<UserOrderProductDTO>,
)
