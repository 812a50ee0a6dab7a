/*
 * Builds PaymentTypeViewModel for Dagger from four providers: address, cart and promo-code
 * repositories plus a SavedStateHandle. The constructor or the equivalent static create() only
 * stores the providers, so nothing is resolved until get(). get() then pulls one value from each
 * provider and hands them to newInstance(), which calls the PaymentTypeViewModel constructor in
 * the same argument order.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.data.repository.AddressRepository;
import ru.valdazo.ticktime.data.repository.CartRepository;
import ru.valdazo.ticktime.data.repository.PromoCodeRepository;

public final class PaymentTypeViewModel_Factory implements Factory<PaymentTypeViewModel> {
  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<PromoCodeRepository> promoCodeRepositoryProvider;

  /**
   * The SavedStateHandle comes through a provider like the repositories, so get() receives
   * whatever handle that provider yields at call time rather than one captured at construction.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public PaymentTypeViewModel_Factory(Provider<AddressRepository> addressRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<PromoCodeRepository> promoCodeRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.promoCodeRepositoryProvider = promoCodeRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PaymentTypeViewModel get() {
    return newInstance(addressRepositoryProvider.get(), cartRepositoryProvider.get(), promoCodeRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Equivalent to calling the constructor; it stores the four providers without resolving any of
   * them.
   */
  public static PaymentTypeViewModel_Factory create(
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<PromoCodeRepository> promoCodeRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PaymentTypeViewModel_Factory(addressRepositoryProvider, cartRepositoryProvider, promoCodeRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * newInstance() lets callers that already hold the four dependencies skip the providers
   * entirely; arguments go to the constructor unchanged.
   */
  public static PaymentTypeViewModel newInstance(AddressRepository addressRepository,
      CartRepository cartRepository, PromoCodeRepository promoCodeRepository,
      SavedStateHandle savedStateHandle) {
    return new PaymentTypeViewModel(addressRepository, cartRepository, promoCodeRepository, savedStateHandle);
  }
}
