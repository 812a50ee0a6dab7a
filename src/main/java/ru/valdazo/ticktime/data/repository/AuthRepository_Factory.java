/*
 * Supplies AuthRepository to Dagger from a SettingsRepository provider and a CartRepository
 * provider. get() resolves both and passes them to newInstance. newInstance can also be called
 * directly with ready objects, without any providers.
 */
package ru.valdazo.ticktime.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<SettingsRepository> settingsServiceProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  public AuthRepository_Factory(Provider<SettingsRepository> settingsServiceProvider,
      Provider<CartRepository> cartRepositoryProvider) {
    this.settingsServiceProvider = settingsServiceProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
  }

  @Override
  public AuthRepository get() {
    // Arguments keep the constructor's order, settings first and then cart, and each call returns
    // a new repository.
    return newInstance(settingsServiceProvider.get(), cartRepositoryProvider.get());
  }

  public static AuthRepository_Factory create(Provider<SettingsRepository> settingsServiceProvider,
      Provider<CartRepository> cartRepositoryProvider) {
    return new AuthRepository_Factory(settingsServiceProvider, cartRepositoryProvider);
  }

  public static AuthRepository newInstance(SettingsRepository settingsService,
      CartRepository cartRepository) {
    return new AuthRepository(settingsService, cartRepository);
  }
}
