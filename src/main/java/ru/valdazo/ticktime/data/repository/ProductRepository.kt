/*
 * Wraps the injected ApiService for product data and converts each response body of DTOs into
 * local entities. Each list fetch returns an empty list when the response or its body is null, and
 * only product details can come back null. The methods share no state, so they can be called in
 * any order.
 */
package ru.valdazo.ticktime.data.repository

import javax.inject.Inject
import javax.inject.Singleton

import ru.valdazo.ticktime.api.ApiService
import ru.valdazo.ticktime.data.entity.dto.product.IngredientDTO
import ru.valdazo.ticktime.data.entity.dto.product.ProductCategoryDTO
import ru.valdazo.ticktime.data.entity.dto.product.ProductDTO
import ru.valdazo.ticktime.data.entity.dto.product.ProductFilterDTO
import ru.valdazo.ticktime.data.entity.local.product.Banner
import ru.valdazo.ticktime.data.entity.local.product.Ingredient
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory
import ru.valdazo.ticktime.data.entity.local.product.ProductFilter
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetails

@Singleton
class ProductRepository @Inject constructor(
    private val apiService: ApiService
) {
    /**
     * Sorting runs after mapping, so the order comes from the local position field: ascending,
     * with ties kept in server order.
     */
    suspend fun fetchCategories(): List<ProductCategory> =
        apiService.fetchCategories()?.body()?.map(ProductCategoryDTO::toLocalEntity)
            ?.sortedBy(ProductCategory::position) ?: emptyList()

     /**
      * Unlike categories, products keep the server's order.
      */
     suspend fun fetchProducts(): List<Product> =
        apiService.fetchProducts()?.body()?.map(ProductDTO::toLocalEntity) ?: emptyList()

    /**
     * Inactive banners are dropped first, then distinctBy keeps the first banner for each id, so
     * ids 3, 3, 5 become 3, 5 before the position sort.
     */
    suspend fun fetchBanners(): List<Banner> =
        apiService.fetchBanners()?.body()?.mapNotNull { if (it.isActive) it.toLocalEntity() else null }
            ?.distinctBy { it.id }?.sortedBy { it.position } ?: emptyList()

    suspend fun fetchFilters(): List<ProductFilter> =
        apiService.fetchFilters()?.body()?.map(ProductFilterDTO::toLocalEntity)
            ?.sortedBy { it.position } ?: emptyList()

    suspend fun fetchFavorites(): List<Product> =
        apiService.fetchFavorites()?.body()?.map(ProductDTO::toLocalEntity)
            ?.sortedBy { it.position } ?: emptyList()

    /**
     * The result is false both when the server rejects the request and when the call returns null.
     */
    suspend fun tryAddToFavorites(id: Long): Boolean =
        apiService.addToFavorite(id)?.isSuccessful ?: false

    suspend fun tryRemoveFromFavorites(id: Long): Boolean =
        apiService.removeFromFavorite(id)?.isSuccessful ?: false

    suspend fun fetchProductDetails(id: Long): ProductDetails? =
        apiService.fetchProductDetails(id)?.body()?.toLocalEntity()

    suspend fun fetchIngredients(): List<Ingredient> =
        apiService.fetchIngredients()?.body()?.map(IngredientDTO::toLocalEntity) ?: emptyList()
}
