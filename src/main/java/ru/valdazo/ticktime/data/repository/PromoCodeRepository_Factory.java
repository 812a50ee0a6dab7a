/*
 * Supplies PromoCodeRepository to Dagger by pairing an ApiService provider with a TickDatabase
 * provider. get() resolves both and passes them to newInstance, which calls the constructor. The
 * repository therefore receives both the remote service and the local database.
 */
package ru.valdazo.ticktime.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.api.ApiService;
import ru.valdazo.ticktime.data.database.TickDatabase;

public final class PromoCodeRepository_Factory implements Factory<PromoCodeRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<TickDatabase> tickDatabaseProvider;

  public PromoCodeRepository_Factory(Provider<ApiService> apiServiceProvider,
      Provider<TickDatabase> tickDatabaseProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.tickDatabaseProvider = tickDatabaseProvider;
  }

  @Override
  public PromoCodeRepository get() {
    // Both providers are resolved on every call, ApiService first, and a new repository wraps them
    // each time.
    return newInstance(apiServiceProvider.get(), tickDatabaseProvider.get());
  }

  public static PromoCodeRepository_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<TickDatabase> tickDatabaseProvider) {
    return new PromoCodeRepository_Factory(apiServiceProvider, tickDatabaseProvider);
  }

  public static PromoCodeRepository newInstance(ApiService apiService, TickDatabase tickDatabase) {
    return new PromoCodeRepository(apiService, tickDatabase);
  }
}
