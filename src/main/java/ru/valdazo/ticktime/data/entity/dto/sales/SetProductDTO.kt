/*
 * Serializable product-id group; toLocalEntity passes its groupId and ids list unchanged into
 * SetProduct.
 */
package ru.valdazo.ticktime.data.entity.dto.sales

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.sales.SetProduct

@Serializable
data class SetProductDTO(
    val groupId: Long,
    val ids: List<Long>
) {
    fun toLocalEntity() = SetProduct(ids = ids, groupId = groupId)
}
