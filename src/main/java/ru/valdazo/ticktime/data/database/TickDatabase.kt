package ru.valdazo.ticktime.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

import ru.valdazo.ticktime.data.database.dao.DefaultCartProductDao
import ru.valdazo.ticktime.data.database.dao.PromoCodeCartProductDao
import ru.valdazo.ticktime.data.database.dao.SaleCartProductDao

@Database(
    entities = [ProductCartEntity::class, PromoCodeProductCartEntity::class, SaleProductCartEntity::class],
    version = 5
)
/**
 * Room generates the implementation and the DAO bodies. Get the instance through the MainModule
 * singleton.
 */
abstract class TickDatabase: RoomDatabase() {
    abstract fun defaultCartProductDao(): DefaultCartProductDao
    abstract fun promoCodeCartProductDao(): PromoCodeCartProductDao
    abstract fun saleCartProductDao(): SaleCartProductDao
}
