package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrderRemovedIngredient

/**
 * Преобразователь удаляемого из промокода ингредиента в его имя для отображения в карточке заказа.
 */
internal object OrderPromoCodeIngredientName : (UserOrderRemovedIngredient) -> CharSequence {
    override fun invoke(removedIngredient: UserOrderRemovedIngredient): CharSequence {
        // Only the name is shown. Other fields of the removed ingredient are ignored.
        return removedIngredient.name
    }
}
