/*
 * Hilt module in the singleton component that supplies app-wide dependencies from the application
 * Context: the ActivityProvider, the Room database, the notification preferences manager and the
 * receiving-details store. Everything except the ActivityProvider is scoped as a singleton.
 */
package ru.valdazo.ticktime.core.di

import android.content.Context

import androidx.room.Room

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import ru.valdazo.ticktime.core.data.dataStore.ReceivingDetailsDataStoreManager
import ru.valdazo.ticktime.core.data.preferences.NotificationsPreferencesManager
import ru.valdazo.ticktime.data.SimpleDataFlowManager
import ru.valdazo.ticktime.data.database.TickDatabase
import ru.valdazo.ticktime.data.database.migrations.Migrations
import ru.valdazo.ticktime.data.entity.local.ReceivingDetails

@Module
@InstallIn(SingletonComponent::class)
object MainModule {

    @Provides
    fun provideActivityProvider(
        @ApplicationContext context: Context,
    ): ActivityProvider {
        // Throws ClassCastException at injection time if the application Context does not
        // implement ActivityProvider. It is unscoped, so this runs on every injection.
        return context as ActivityProvider
    }

    @Provides
    @Singleton
    fun provideTickTimeDatabase(
        @ApplicationContext app: Context
    ): TickDatabase {
        // The migrations must form an unbroken chain from 1 up to the version declared on
        // TickDatabase (5). A missing step makes Room fail when it opens an older file.
        return Room.databaseBuilder(
            app,
            TickDatabase::class.java,
            "tick_database"
        )
            .addMigrations(Migrations.MIGRATION_1_2)
            .addMigrations(Migrations.MIGRATION_2_3)
            .addMigrations(Migrations.MIGRATION_3_4)
            .addMigrations(Migrations.MIGRATION_4_5)
            .build()
    }

    @Provides
    @Singleton
    fun provideNotificationsPreferencesManager(@ApplicationContext context: Context): NotificationsPreferencesManager =
        NotificationsPreferencesManager(context)

    /**
     * Consumers depend only on SimpleDataFlowManager<ReceivingDetails>, with
     * ReceivingDetailsDataStoreManager bound behind it.
     */
    @Provides
    @Singleton
    fun provideReceivingDetailsDataStoreManager(
        @ApplicationContext context: Context,
    ): SimpleDataFlowManager<ReceivingDetails> =
        ReceivingDetailsDataStoreManager(context)
}
