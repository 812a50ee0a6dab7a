/*
 * Builds ResourcesRepository for Dagger from an ApiService provider. get() resolves the service
 * and newInstance hands it to the constructor.
 */
package ru.valdazo.ticktime.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.api.ApiService;

public final class ResourcesRepository_Factory implements Factory<ResourcesRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public ResourcesRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ResourcesRepository get() {
    // Nothing is cached here, so each call constructs a new ResourcesRepository.
    return newInstance(apiServiceProvider.get());
  }

  public static ResourcesRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new ResourcesRepository_Factory(apiServiceProvider);
  }

  public static ResourcesRepository newInstance(ApiService apiService) {
    return new ResourcesRepository(apiService);
  }
}
