/*
 * Builds AppViewModel for Dagger from providers of ResourcesRepository, NetworkStatusManager and
 * AuthorizedStatusManager. The stored providers are read on each get(), and their values are
 * passed to newInstance(), which calls the AppViewModel constructor.
 */
package ru.valdazo.ticktime.presentation.screen.main;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.api.AuthorizedStatusManager;
import ru.valdazo.ticktime.api.NetworkStatusManager;
import ru.valdazo.ticktime.data.repository.ResourcesRepository;

public final class AppViewModel_Factory implements Factory<AppViewModel> {
  /**
   * Held as providers so that every get() resolves the three dependencies again instead of reusing
   * values captured at construction.
   */
  private final Provider<ResourcesRepository> resourcesRepositoryProvider;

  private final Provider<NetworkStatusManager> networkStatusManagerProvider;

  private final Provider<AuthorizedStatusManager> authorizedStatusManagerProvider;

  public AppViewModel_Factory(Provider<ResourcesRepository> resourcesRepositoryProvider,
      Provider<NetworkStatusManager> networkStatusManagerProvider,
      Provider<AuthorizedStatusManager> authorizedStatusManagerProvider) {
    this.resourcesRepositoryProvider = resourcesRepositoryProvider;
    this.networkStatusManagerProvider = networkStatusManagerProvider;
    this.authorizedStatusManagerProvider = authorizedStatusManagerProvider;
  }

  @Override
  public AppViewModel get() {
    // Providers are read left to right: resources first, then network status, then authorized
    // status.
    return newInstance(resourcesRepositoryProvider.get(), networkStatusManagerProvider.get(), authorizedStatusManagerProvider.get());
  }

  public static AppViewModel_Factory create(
      Provider<ResourcesRepository> resourcesRepositoryProvider,
      Provider<NetworkStatusManager> networkStatusManagerProvider,
      Provider<AuthorizedStatusManager> authorizedStatusManagerProvider) {
    return new AppViewModel_Factory(resourcesRepositoryProvider, networkStatusManagerProvider, authorizedStatusManagerProvider);
  }

  /**
   * Lets callers that already hold the three dependencies construct AppViewModel without
   * providers; its parameter order must track the AppViewModel constructor.
   */
  public static AppViewModel newInstance(ResourcesRepository resourcesRepository,
      NetworkStatusManager networkStatusManager,
      AuthorizedStatusManager authorizedStatusManager) {
    return new AppViewModel(resourcesRepository, networkStatusManager, authorizedStatusManager);
  }
}
