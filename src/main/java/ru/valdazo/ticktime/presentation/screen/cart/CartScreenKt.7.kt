package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.presentation.views.DebouncedClicksWrapper
import ru.valdazo.ticktime.utils.NumberFormatUtils

// Recommendation card for a product with variants: keeps the last shown products and quantities
// and shows a label when the cart was updated by an add that changed this product's quantities.
@Composable
private fun RecommendationsItemWVariants(
    id: Long,
    name: String,
    imageUrl: String,
    price: Float,
    isMultipleVariants: Boolean,
    defaultProducts: List<DefaultCartProduct>,
    cartUpdateReason: CartUpdateReason,
    onSelectClick: () -> Unit
) {
    val priceFormatted = NumberFormatUtils.formatPrice(price)
    val lastDefaultProducts = rememberSaveable{ mutableStateOf(defaultProducts) }
    val lastQuantities = rememberSaveable{ mutableStateOf(defaultProducts.filter { it.productId == id }.map{ it.quantity }) }
    // Plain remember, so a shown label is lost on recreation.
    val showsAdded = remember { mutableStateOf(false) }
    DebouncedClicksWrapper(1000L, onSelectClick) {
        RecommendationsItemContent(
            name, imageUrl, it,
            {
            RecommendationsItemWVariantsDetails(isMultipleVariants, priceFormatted, it, showsAdded)
        })
    }
    LaunchedEffect(defaultProducts){
        // The saved baseline starts equal to the first list and survives recreation, so the label
        // never shows on first display or after restoring.
        if (defaultProducts == lastDefaultProducts.value)
        {return@LaunchedEffect }
        // Compared as an ordered list, so reordered quantities count as a change.
        val newQuantities = defaultProducts.filter { it.productId == id }.map { it.quantity }
        if (cartUpdateReason == CartUpdateReason.Add &&
            newQuantities != lastQuantities.value){
            showsAdded.value = true
        }
        // The baseline moves on even when the reason is not Add, so later adds are compared only
        // with it.
        lastDefaultProducts.value = defaultProducts
        lastQuantities.value = newQuantities
    }
}
