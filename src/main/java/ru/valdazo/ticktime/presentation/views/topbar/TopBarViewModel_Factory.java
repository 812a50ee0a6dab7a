/*
 * Builds TopBarViewModel instances from four repository providers. create or the constructor
 * stores the providers, get resolves each of them and passes the results to newInstance, and
 * newInstance calls the view model's constructor directly. The repositories are always passed in
 * the fixed order cart, promo code, auth, address.
 */
package ru.valdazo.ticktime.presentation.views.topbar;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.data.repository.AddressRepository;
import ru.valdazo.ticktime.data.repository.AuthRepository;
import ru.valdazo.ticktime.data.repository.CartRepository;
import ru.valdazo.ticktime.data.repository.PromoCodeRepository;

public final class TopBarViewModel_Factory implements Factory<TopBarViewModel> {
  /**
   * Not cached here; get asks this provider again each time a view model is built.
   */
  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<PromoCodeRepository> promoCodeRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  public TopBarViewModel_Factory(Provider<CartRepository> cartRepositoryProvider,
      Provider<PromoCodeRepository> promoCodeRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider) {
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.promoCodeRepositoryProvider = promoCodeRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
  }

  @Override
  public TopBarViewModel get() {
    // Every call asks every provider afresh, so whether two view models share a repository depends
    // on the providers' own scoping; the argument order must match the constructor's parameter
    // order.
    return newInstance(cartRepositoryProvider.get(), promoCodeRepositoryProvider.get(), authRepositoryProvider.get(), addressRepositoryProvider.get());
  }

  /**
   * Static entry point that returns a new factory on each call, the same as using the constructor.
   */
  public static TopBarViewModel_Factory create(Provider<CartRepository> cartRepositoryProvider,
      Provider<PromoCodeRepository> promoCodeRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider) {
    return new TopBarViewModel_Factory(cartRepositoryProvider, promoCodeRepositoryProvider, authRepositoryProvider, addressRepositoryProvider);
  }

  /**
   * Skips the providers entirely, so a caller that already holds the four repositories can build
   * the view model directly.
   */
  public static TopBarViewModel newInstance(CartRepository cartRepository,
      PromoCodeRepository promoCodeRepository, AuthRepository authRepository,
      AddressRepository addressRepository) {
    return new TopBarViewModel(cartRepository, promoCodeRepository, authRepository, addressRepository);
  }
}
