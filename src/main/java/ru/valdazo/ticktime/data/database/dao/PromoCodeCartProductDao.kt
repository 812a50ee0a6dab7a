/*
 * Room access for the promo-code table, which the reads treat as one optional row, fetched once or
 * as a Flow that emits again on every table change.
 */
package ru.valdazo.ticktime.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct

@Dao
interface PromoCodeCartProductDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = PromoCodeCartProduct::class)
    suspend fun insert(promoCodeCartProduct: PromoCodeCartProduct)

    /**
     * Yields null when the table is empty; with several rows, Room returns the first one read.
     */
    @Query("SELECT * FROM PromoCodeCartProduct")
    suspend fun fetchPromoCode(): PromoCodeCartProduct?

    @Query("SELECT * FROM PromoCodeCartProduct")
    fun fetchPromoCodeAsFlow(): Flow<PromoCodeCartProduct?>

    @Update(entity = PromoCodeCartProduct::class)
    suspend fun update(vararg promoCodeCartProduct: PromoCodeCartProduct)

    /**
     * Matches on the argument's primary key, promoCodeId, while clearPromoCode empties the table
     * whatever it holds.
     */
    @Delete(entity = PromoCodeCartProduct::class)
    suspend fun removePromoCode(promoCodeCartProduct: PromoCodeCartProduct)

    @Query("DELETE FROM PromoCodeCartProduct")
    suspend fun clearPromoCode()
}
