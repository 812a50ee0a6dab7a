/*
 * Supplies LogInRepository to Dagger from an ApiService provider and an AuthRepository provider.
 * get() resolves both and passes them to newInstance, which calls the constructor. The constructor
 * and create() only store the providers.
 */
package ru.valdazo.ticktime.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.api.ApiService;

public final class LogInRepository_Factory implements Factory<LogInRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public LogInRepository_Factory(Provider<ApiService> apiServiceProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public LogInRepository get() {
    // Providers are resolved left to right, ApiService before AuthRepository, matching the
    // constructor's parameter order.
    return newInstance(apiServiceProvider.get(), authRepositoryProvider.get());
  }

  public static LogInRepository_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new LogInRepository_Factory(apiServiceProvider, authRepositoryProvider);
  }

  public static LogInRepository newInstance(ApiService apiService,
      AuthRepository authRepository) {
    return new LogInRepository(apiService, authRepository);
  }
}
