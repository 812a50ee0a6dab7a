/*
 * Room access for sale cart items keyed by a string id, with inserts that replace on conflict,
 * one-shot and Flow reads, updates, and deletes by id set or of the whole table.
 */
package ru.valdazo.ticktime.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct

@Dao
interface SaleCartProductDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = SaleCartProduct::class)
    suspend fun insert(saleCartProduct: SaleCartProduct)

    @Query("SELECT * FROM SaleCartProduct")
    suspend fun fetchProducts(): List<SaleCartProduct>

    /**
     * Observers receive a fresh list after each write to the table.
     */
    @Query("SELECT * FROM SaleCartProduct")
    fun fetchProductsAsFlow(): Flow<List<SaleCartProduct>>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM SaleCartProduct WHERE id=:id")
    suspend fun findProductById(id: String): SaleCartProduct?

    @Update(entity = SaleCartProduct::class)
    suspend fun update(vararg saleCartProduct: SaleCartProduct)

    /**
     * Deletes all listed ids in one statement, and ids without a row are skipped.
     */
    @Query("DELETE FROM SaleCartProduct WHERE id IN (:ids)")
    suspend fun removeProducts(ids: Array<String>)

    @Query("DELETE FROM SaleCartProduct")
    suspend fun clearAllProducts()
}
