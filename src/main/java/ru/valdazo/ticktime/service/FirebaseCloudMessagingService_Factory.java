/*
 * Supplies FirebaseCloudMessagingService instances. get pulls a SettingsRepository, an
 * AuthRepository and an ApiService from their providers and hands them to newInstance, which
 * invokes the service's three-argument constructor. create is a static alternative to the
 * constructor.
 */
package ru.valdazo.ticktime.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.api.ApiService;
import ru.valdazo.ticktime.data.repository.AuthRepository;
import ru.valdazo.ticktime.data.repository.SettingsRepository;

public final class FirebaseCloudMessagingService_Factory implements Factory<FirebaseCloudMessagingService> {
  /**
   * Holds the SettingsRepository provider; its value becomes the first constructor argument.
   */
  private final Provider<SettingsRepository> settingsServiceProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ApiService> apiServiceProvider;

  public FirebaseCloudMessagingService_Factory(
      Provider<SettingsRepository> settingsServiceProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<ApiService> apiServiceProvider) {
    this.settingsServiceProvider = settingsServiceProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public FirebaseCloudMessagingService get() {
    // The providers are invoked fresh on each call in the order settings, auth, API, which matches
    // the parameter order of newInstance.
    return newInstance(settingsServiceProvider.get(), authRepositoryProvider.get(), apiServiceProvider.get());
  }

  public static FirebaseCloudMessagingService_Factory create(
      Provider<SettingsRepository> settingsServiceProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<ApiService> apiServiceProvider) {
    return new FirebaseCloudMessagingService_Factory(settingsServiceProvider, authRepositoryProvider, apiServiceProvider);
  }

  /**
   * Needs no providers, so a caller that already has built dependencies can construct the service
   * directly.
   */
  public static FirebaseCloudMessagingService newInstance(SettingsRepository settingsService,
      AuthRepository authRepository, ApiService apiService) {
    return new FirebaseCloudMessagingService(settingsService, authRepository, apiService);
  }
}
