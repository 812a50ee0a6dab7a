package ru.valdazo.ticktime.data.entity.dto.product

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory

/**
 * id and position have no defaults, so a payload missing either fails to decode; the other three
 * fields may be absent.
 */
@Serializable
data class ProductCategoryDTO(
    val id: Long,
    val name: String? = null, // (название категории, может быть null)
    val imageUrl: String? = null, // (путь к изображению, может быть null)
    val position: Int,
    val forCart: Boolean? = null, // (признак категории для корзины, может быть null)
) {
    /**
     * After mapping, an absent name or image looks the same as an empty one.
     */
    fun toLocalEntity(): ProductCategory {
        // Заменяем null на значения по умолчанию для локальной сущности БД
        return ProductCategory(
            id = id,
            name = name.orEmpty(),
            imageUrl = imageUrl.orEmpty(),
            position = position,
            // Категория для корзины по умолчанию false, если null
            forCart = forCart ?: false
        )
    }
}
