/*
 * Builds SalesRepository for Dagger from an ApiService provider. get() resolves it and newInstance
 * calls the constructor with the result.
 */
package ru.valdazo.ticktime.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.api.ApiService;

public final class SalesRepository_Factory implements Factory<SalesRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public SalesRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public SalesRepository get() {
    return newInstance(apiServiceProvider.get());
  }

  public static SalesRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    // Only stores the provider; the ApiService is not resolved until get() is called.
    return new SalesRepository_Factory(apiServiceProvider);
  }

  public static SalesRepository newInstance(ApiService apiService) {
    return new SalesRepository(apiService);
  }
}
