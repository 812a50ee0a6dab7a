/*
 * Builds MenuViewModel instances for Dagger from six providers. The constructor and create() only
 * store the providers. Each get() then pulls one value from every provider and passes them to
 * newInstance, which calls the MenuViewModel constructor. Code that already holds the six
 * dependencies can call newInstance directly and skip the providers.
 */
package ru.valdazo.ticktime.presentation.screen.menu;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.core.data.preferences.NotificationsPreferencesManager;
import ru.valdazo.ticktime.data.repository.AddressRepository;
import ru.valdazo.ticktime.data.repository.AuthRepository;
import ru.valdazo.ticktime.data.repository.CartRepository;
import ru.valdazo.ticktime.data.repository.ProductRepository;
import ru.valdazo.ticktime.data.repository.SalesRepository;

public final class MenuViewModel_Factory implements Factory<MenuViewModel> {
  /**
   * Providers are stored instead of values, so no dependency is resolved until get() runs.
   */
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<NotificationsPreferencesManager> notificationsPreferencesManagerProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<SalesRepository> salesRepositoryProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  public MenuViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<NotificationsPreferencesManager> notificationsPreferencesManagerProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<SalesRepository> salesRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.notificationsPreferencesManagerProvider = notificationsPreferencesManagerProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.salesRepositoryProvider = salesRepositoryProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
  }

  /**
   * Each call constructs a new MenuViewModel. Whether the repositories inside are shared between
   * calls depends on what each provider returns.
   */
  @Override
  public MenuViewModel get() {
    // Values are fetched left to right in constructor order: product, auth, notification
    // preferences, cart, sales, then address repository. If any provider throws, the view model is
    // not built.
    return newInstance(productRepositoryProvider.get(), authRepositoryProvider.get(), notificationsPreferencesManagerProvider.get(), cartRepositoryProvider.get(), salesRepositoryProvider.get(), addressRepositoryProvider.get());
  }

  /**
   * Does the same as the public constructor. Its parameter order must match the constructor so
   * each provider lands in the right field.
   */
  public static MenuViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<NotificationsPreferencesManager> notificationsPreferencesManagerProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<SalesRepository> salesRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider) {
    return new MenuViewModel_Factory(productRepositoryProvider, authRepositoryProvider, notificationsPreferencesManagerProvider, cartRepositoryProvider, salesRepositoryProvider, addressRepositoryProvider);
  }

  /**
   * Forwards the arguments to the constructor unchanged and performs no null checks of its own.
   */
  public static MenuViewModel newInstance(ProductRepository productRepository,
      AuthRepository authRepository, NotificationsPreferencesManager notificationsPreferencesManager,
      CartRepository cartRepository, SalesRepository salesRepository,
      AddressRepository addressRepository) {
    return new MenuViewModel(productRepository, authRepository, notificationsPreferencesManager, cartRepository, salesRepository, addressRepository);
  }
}
