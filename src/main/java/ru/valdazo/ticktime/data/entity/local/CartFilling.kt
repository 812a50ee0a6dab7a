package ru.valdazo.ticktime.data.entity.local

import kotlinx.serialization.Serializable

/**
 * Состояние всей корзины целиком.
 *
 * @property products список продуктов в корзине с выбранными добавками и удалёнными ингредиентами
 * @property sales список примененных акций с выбранными продуктами
 * @property promoCodes список промокодов с выбранными подарками
 * @property hasChanges `true`, если в корзину внесено хотя бы одно изменение
 */
@Serializable
data class CartFilling(
    val products: List<Product>,
    val sales: List<Sale>,
    val promoCodes: List<PromoCode>,
    val hasChanges: Boolean,
) {
    /**
     * Продукт в корзине с выбором добавок и удаления ингредиентов.
     *
     * @property productId ID продукта
     * @property ingredientsForAdd список ID ингредиентов, выбранных как добавки
     * @property ingredientsForRemove список ID ингредиентов, выбранных для удаления из состава
     */
    @Serializable
    data class Product(
        val productId: Long,
        val ingredientsForAdd: List<Long>,
        val ingredientsForRemove: List<Long>,
    )

    /**
     * Акция в корзине с выбором продуктов.
     *
     * @property promotionId ID акции
     * @property productIds список ID продуктов, выбранных в рамках этой акции
     */
    @Serializable
    data class Sale(
        val promotionId: Long,
        val productIds: List<Long>,
    )

    /**
     * Промокод в корзине с выбором подарков.
     *
     * @property promoCodeValueId ID значения промокода
     * @property presents список ID продуктов, выбранных в качестве подарка
     */
    @Serializable
    data class PromoCode(
        val promoCodeValueId: Long,
        val presents: List<Long>,
    )
}
