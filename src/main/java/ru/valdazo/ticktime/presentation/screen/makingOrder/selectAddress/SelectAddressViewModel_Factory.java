/*
 * Builds SelectAddressViewModel for Dagger from four providers: an address repository, a
 * notifications-preferences manager, an auth repository and a SavedStateHandle. Construction,
 * directly or via create(), only stores the providers. Each get() resolves all four and forwards
 * them through newInstance() to the SelectAddressViewModel constructor, so the parameter order
 * here must follow that constructor.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.selectAddress;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.core.data.preferences.NotificationsPreferencesManager;
import ru.valdazo.ticktime.data.repository.AddressRepository;
import ru.valdazo.ticktime.data.repository.AuthRepository;

public final class SelectAddressViewModel_Factory implements Factory<SelectAddressViewModel> {
  private final Provider<AddressRepository> addressRepositoryProvider;

  /**
   * Held as a provider like the repositories, so the preferences manager is obtained only when
   * get() runs.
   */
  private final Provider<NotificationsPreferencesManager> notificationsPreferencesManagerProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public SelectAddressViewModel_Factory(Provider<AddressRepository> addressRepositoryProvider,
      Provider<NotificationsPreferencesManager> notificationsPreferencesManagerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.notificationsPreferencesManagerProvider = notificationsPreferencesManagerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SelectAddressViewModel get() {
    return newInstance(addressRepositoryProvider.get(), notificationsPreferencesManagerProvider.get(), authRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static alternative to the constructor, storing the same four providers without calling any of
   * them.
   */
  public static SelectAddressViewModel_Factory create(
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<NotificationsPreferencesManager> notificationsPreferencesManagerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SelectAddressViewModel_Factory(addressRepositoryProvider, notificationsPreferencesManagerProvider, authRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * For callers holding ready dependencies: passes the four arguments straight to the constructor,
   * and no provider is involved.
   */
  public static SelectAddressViewModel newInstance(AddressRepository addressRepository,
      NotificationsPreferencesManager notificationsPreferencesManager,
      AuthRepository authRepository, SavedStateHandle savedStateHandle) {
    return new SelectAddressViewModel(addressRepository, notificationsPreferencesManager, authRepository, savedStateHandle);
  }
}
