/*
 * Builds ProductRepository for Dagger from an ApiService provider. get() resolves the service and
 * newInstance passes it to the constructor.
 */
package ru.valdazo.ticktime.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.api.ApiService;

public final class ProductRepository_Factory implements Factory<ProductRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public ProductRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ProductRepository get() {
    return newInstance(apiServiceProvider.get());
  }

  public static ProductRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new ProductRepository_Factory(apiServiceProvider);
  }

  /**
   * Static, so callers that already have an ApiService can build the repository without any
   * Provider.
   */
  public static ProductRepository newInstance(ApiService apiService) {
    return new ProductRepository(apiService);
  }
}
