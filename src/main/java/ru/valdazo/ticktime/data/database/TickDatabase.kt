/*
 * Room database with three cart-product entities: default, promo-code and sale. Each is reached
 * through its own DAO. DatabaseConverters handle column types Room cannot store directly. Version
 * 5 must equal the end of the migration chain registered in MainModule, so raising it requires
 * adding a matching migration there.
 */
package ru.valdazo.ticktime.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import ru.valdazo.ticktime.data.database.dao.DefaultCartProductDao
import ru.valdazo.ticktime.data.database.dao.PromoCodeCartProductDao
import ru.valdazo.ticktime.data.database.dao.SaleCartProductDao
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct

@Database(
    entities = [DefaultCartProduct::class, PromoCodeCartProduct::class, SaleCartProduct::class],
    version = 5
)
@TypeConverters(DatabaseConverters::class)
abstract class TickDatabase: RoomDatabase() {
    abstract fun defaultCartProductDao(): DefaultCartProductDao
    abstract fun promoCodeCartProductDao(): PromoCodeCartProductDao
    abstract fun saleCartProductDao(): SaleCartProductDao
}
