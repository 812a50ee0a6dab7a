/*
 * Builds CartRepository for Dagger from a TickDatabase provider. get() resolves the database and
 * hands it to newInstance, which calls the constructor.
 */
package ru.valdazo.ticktime.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.data.database.TickDatabase;

public final class CartRepository_Factory implements Factory<CartRepository> {
  private final Provider<TickDatabase> tickDatabaseProvider;

  public CartRepository_Factory(Provider<TickDatabase> tickDatabaseProvider) {
    this.tickDatabaseProvider = tickDatabaseProvider;
  }

  @Override
  public CartRepository get() {
    // The database is fetched from the provider when get() runs, not when the factory is built, so
    // create() does no work beyond storing the provider.
    return newInstance(tickDatabaseProvider.get());
  }

  public static CartRepository_Factory create(Provider<TickDatabase> tickDatabaseProvider) {
    return new CartRepository_Factory(tickDatabaseProvider);
  }

  public static CartRepository newInstance(TickDatabase tickDatabase) {
    return new CartRepository(tickDatabase);
  }
}
