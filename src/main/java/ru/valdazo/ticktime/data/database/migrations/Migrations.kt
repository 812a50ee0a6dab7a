/*
 * Room schema migrations for the app database, each stepping exactly one version forward, so an
 * upgrade from 1 to 5 chains all four in version order. The later steps drop tables and create
 * them again instead of altering them, so the rows stored in those tables are lost on upgrade.
 */
package ru.valdazo.ticktime.data.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal object Migrations {

    /**
     * Adds the liked products table with a non-null text column, and IF NOT EXISTS keeps a repeat
     * run harmless.
     */
    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `LikedProducts` " +
                        "(`id` INTEGER NOT NULL, `likedProducts` TEXT NOT NULL, PRIMARY KEY(`id`))"
            )
        }
    }

    /**
     * SQLite cannot change a column's nullability in place, so likedProducts becomes nullable by
     * copying into a new table, dropping the old one and renaming the copy.
     */
    val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `LikedProductsTemp` " +
                        "(`id` INTEGER NOT NULL, `likedProducts` TEXT, PRIMARY KEY(`id`))"
            )
            // The copy has to run before the drop, or the rows would be gone.
            database.execSQL(
                "INSERT INTO LikedProductsTemp (`id`, `likedProducts`) " +
                        "SELECT `id`, `likedProducts` FROM LikedProducts"
            )
            database.execSQL("DROP TABLE LikedProducts")
            // The rename only succeeds once the drop has freed the LikedProducts name.
            database.execSQL("ALTER TABLE LikedProductsTemp RENAME TO LikedProducts")
        }
    }

    val MIGRATION_3_4 = object : Migration(3, 4) {
        // Drops the cart and liked products tables outright and creates the three cart tables in
        // their new shape, so any stored cart is emptied.
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS DefaultCartProduct")
            database.execSQL("DROP TABLE IF EXISTS SaleCartProduct")
            // Table names are case-insensitive in SQLite, so this statement also drops
            // PromoCodeCartProduct.
            database.execSQL("DROP TABLE IF EXISTS PromocodeCartProduct")
            database.execSQL("DROP TABLE IF EXISTS LikedProducts")
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS DefaultCartProduct" + "(id TEXT NOT NULL, productId INTEGER NOT NULL, variantId INTEGER NOT NULL" +
                        ", name TEXT NOT NULL, imageUrl TEXT NOT NULL, quantity INTEGER NOT NULL, price REAL NOT NULL" +
                        ", receivingMethods TEXT NOT NULL, innerProduct TEXT NULL, ingredientsForAdd TEXT NOT NULL" +
                        ", ingredientsForRemove TEXT NOT NULL, PRIMARY KEY (id))"
            )
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS SaleCartProduct" +
                        "(id TEXT NOT NULL, promotionId INTEGER NOT NULL, name TEXT NOT NULL" +
                        ", quantity INTEGER NOT NULL, discount REAL NOT NULL, price REAL NOT NULL" +
                        ", promotionItems TEXT NOT NULL, PRIMARY KEY (id))"
            )
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS PromoCodeCartProduct" +
                        "(promoCodeId INTEGER NOT NULL, promoCodeValueId INTEGER NOT NULL" +
                        ", promoCodeValue TEXT NOT NULL, discount REAL NOT NULL, presentsSets TEXT NOT NULL" +
                        ", forDeliveryNoLimit INTEGER NOT NULL, PRIMARY KEY (promoCodeId))"
            )
        }
    }

    val MIGRATION_4_5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Dropping and recreating the table adds the NOT NULL inaccessibleShops column without
            // needing a default value, but discards every stored default cart row.
            database.execSQL("DROP TABLE IF EXISTS DefaultCartProduct")
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS DefaultCartProduct" +
                        "(id TEXT NOT NULL, productId INTEGER NOT NULL, variantId INTEGER NOT NULL" +
                        ", name TEXT NOT NULL, imageUrl TEXT NOT NULL, quantity INTEGER NOT NULL" +
                        ", price REAL NOT NULL, receivingMethods TEXT NOT NULL, inaccessibleShops TEXT NOT NULL" +
                        ", innerProduct TEXT NULL, ingredientsForAdd TEXT NOT NULL" +
                        ", ingredientsForRemove TEXT NOT NULL, PRIMARY KEY (id))"
            )
        }
    }
}
