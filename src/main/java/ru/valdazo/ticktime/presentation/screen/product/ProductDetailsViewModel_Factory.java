/*
 * Creates ProductDetailsViewModel instances for Dagger. Providers for four repositories and a
 * SavedStateHandle are stored at construction. Each get() resolves all five and passes them to
 * newInstance, which invokes the view model constructor. The static newInstance can also build the
 * view model directly from dependencies already in hand.
 */
package ru.valdazo.ticktime.presentation.screen.product;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.data.repository.AddressRepository;
import ru.valdazo.ticktime.data.repository.AuthRepository;
import ru.valdazo.ticktime.data.repository.CartRepository;
import ru.valdazo.ticktime.data.repository.ProductRepository;

public final class ProductDetailsViewModel_Factory implements Factory<ProductDetailsViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  /**
   * The SavedStateHandle is injected through a provider like the repositories, so each get()
   * receives whatever handle that provider returns at call time.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ProductDetailsViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Builds a fresh view model on every call by asking every provider anew.
   */
  @Override
  public ProductDetailsViewModel get() {
    // Arguments follow constructor order: product, cart, address and auth repositories, then the
    // saved state handle.
    return newInstance(productRepositoryProvider.get(), cartRepositoryProvider.get(), addressRepositoryProvider.get(), authRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static twin of the constructor. Parameter order must match it.
   */
  public static ProductDetailsViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ProductDetailsViewModel_Factory(productRepositoryProvider, cartRepositoryProvider, addressRepositoryProvider, authRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Passes its five arguments straight to the constructor without checking them.
   */
  public static ProductDetailsViewModel newInstance(ProductRepository productRepository,
      CartRepository cartRepository, AddressRepository addressRepository,
      AuthRepository authRepository, SavedStateHandle savedStateHandle) {
    return new ProductDetailsViewModel(productRepository, cartRepository, addressRepository, authRepository, savedStateHandle);
  }
}
