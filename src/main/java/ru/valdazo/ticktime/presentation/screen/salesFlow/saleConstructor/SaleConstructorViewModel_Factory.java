/*
 * Makes SaleConstructorViewModel objects for Dagger from five providers: sales, cart, product and
 * address repositories plus a saved-state handle. The constructor and create only record the
 * providers; get resolves all five and passes them to newInstance, which calls the view model
 * constructor with the same five arguments in the same order.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.data.repository.AddressRepository;
import ru.valdazo.ticktime.data.repository.CartRepository;
import ru.valdazo.ticktime.data.repository.ProductRepository;
import ru.valdazo.ticktime.data.repository.SalesRepository;

public final class SaleConstructorViewModel_Factory implements Factory<SaleConstructorViewModel> {
  private final Provider<SalesRepository> salesRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  /**
   * Unlike the repository providers, this one supplies the view model's SavedStateHandle, the only
   * Android lifecycle type among its dependencies.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public SaleConstructorViewModel_Factory(Provider<SalesRepository> salesRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.salesRepositoryProvider = salesRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SaleConstructorViewModel get() {
    // Providers are queried left to right in field order on every call, so each get returns a new
    // view model and never reuses one.
    return newInstance(salesRepositoryProvider.get(), cartRepositoryProvider.get(), productRepositoryProvider.get(), addressRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static SaleConstructorViewModel_Factory create(
      Provider<SalesRepository> salesRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SaleConstructorViewModel_Factory(salesRepositoryProvider, cartRepositoryProvider, productRepositoryProvider, addressRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * All five parameter types differ, so a reordering against the constructor fails to compile
   * instead of mixing up dependencies.
   */
  public static SaleConstructorViewModel newInstance(SalesRepository salesRepository,
      CartRepository cartRepository, ProductRepository productRepository,
      AddressRepository addressRepository, SavedStateHandle savedStateHandle) {
    return new SaleConstructorViewModel(salesRepository, cartRepository, productRepository, addressRepository, savedStateHandle);
  }
}
