/*
 * Lets Dagger build CartApiRepository from an ApiService provider. get() resolves the provider and
 * passes the result to newInstance, which calls the constructor.
 */
package ru.valdazo.ticktime.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.api.ApiService;

public final class CartApiRepository_Factory implements Factory<CartApiRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public CartApiRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public CartApiRepository get() {
    // A new repository is made on every call; nothing is cached here.
    return newInstance(apiServiceProvider.get());
  }

  public static CartApiRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new CartApiRepository_Factory(apiServiceProvider);
  }

  public static CartApiRepository newInstance(ApiService apiService) {
    return new CartApiRepository(apiService);
  }
}
