/*
 * Room access for the default cart table: inserts that replace on conflict, lookups by string id,
 * one-shot and observable list reads, updates by primary key, and deletes by id set or of the
 * whole table.
 */
package ru.valdazo.ticktime.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct

@Dao
interface DefaultCartProductDao {

    /**
     * A row with the same primary key overwrites the stored one instead of raising a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = DefaultCartProduct::class)
    suspend fun insert(defaultCartProduct: DefaultCartProduct)

    @Query("SELECT * FROM DefaultCartProduct")
    suspend fun fetchProducts(): List<DefaultCartProduct>

    /**
     * Room emits a new list whenever the table changes.
     */
    @Query("SELECT * FROM DefaultCartProduct")
    fun fetchProductsAsFlow(): Flow<List<DefaultCartProduct>>

    @Query("SELECT * FROM DefaultCartProduct WHERE id=:id")
    suspend fun findProductById(id: String): DefaultCartProduct?

    @Update(entity = DefaultCartProduct::class)
    suspend fun update(vararg defaultCartProduct: DefaultCartProduct)

    /**
     * An empty array matches no rows, so nothing is deleted.
     */
    @Query("DELETE FROM DefaultCartProduct WHERE id IN (:ids)")
    suspend fun removeProducts(ids: Array<String>)

    @Query("DELETE FROM DefaultCartProduct")
    suspend fun clearAllProducts()
}
