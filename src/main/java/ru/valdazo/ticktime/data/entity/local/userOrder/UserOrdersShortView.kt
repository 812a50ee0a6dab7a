/*
 * One page of short order summaries, plus whether another page follows.
 */
package ru.valdazo.ticktime.data.entity.local.userOrder

data class UserOrdersShortView(
    val hasNextPage: Boolean,
    val shortInfoList: List<UserOrderShortInfo>
)
