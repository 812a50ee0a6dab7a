/*
 * Builds OrderResultRepository for Dagger by combining an ApiService provider with a
 * SettingsRepository provider. get() resolves both providers and passes the values to newInstance,
 * which calls the constructor. create() and the constructor only store the providers.
 */
package ru.valdazo.ticktime.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.api.ApiService;

public final class OrderResultRepository_Factory implements Factory<OrderResultRepository> {
  private final Provider<ApiService> apiServiceProvider;

  /**
   * Holds a SettingsRepository despite the settingsService name; newInstance uses the same name.
   */
  private final Provider<SettingsRepository> settingsServiceProvider;

  public OrderResultRepository_Factory(Provider<ApiService> apiServiceProvider,
      Provider<SettingsRepository> settingsServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.settingsServiceProvider = settingsServiceProvider;
  }

  @Override
  public OrderResultRepository get() {
    // Returns a new repository each time; whether the ApiService or settings are shared depends on
    // their own bindings.
    return newInstance(apiServiceProvider.get(), settingsServiceProvider.get());
  }

  public static OrderResultRepository_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<SettingsRepository> settingsServiceProvider) {
    return new OrderResultRepository_Factory(apiServiceProvider, settingsServiceProvider);
  }

  public static OrderResultRepository newInstance(ApiService apiService,
      SettingsRepository settingsService) {
    return new OrderResultRepository(apiService, settingsService);
  }
}
