/*
 * Produces SaleProductDetailsViewModel instances for Dagger from four stored providers: three
 * repositories and a SavedStateHandle. get() resolves each provider once per call and hands the
 * results to newInstance, which calls the constructor. Unlike the product details factory, this
 * one takes no cart repository.
 */
package ru.valdazo.ticktime.presentation.screen.product;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.data.repository.AddressRepository;
import ru.valdazo.ticktime.data.repository.AuthRepository;
import ru.valdazo.ticktime.data.repository.ProductRepository;

public final class SaleProductDetailsViewModel_Factory implements Factory<SaleProductDetailsViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public SaleProductDetailsViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Every call makes a new view model. Instances obtained from the providers may or may not be
   * shared, depending on those providers.
   */
  @Override
  public SaleProductDetailsViewModel get() {
    // Order mirrors the constructor: auth repository first, then product, address, and finally the
    // saved state handle.
    return newInstance(authRepositoryProvider.get(), productRepositoryProvider.get(), addressRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Same result as the public constructor, with the same parameter order.
   */
  public static SaleProductDetailsViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SaleProductDetailsViewModel_Factory(authRepositoryProvider, productRepositoryProvider, addressRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Calls the constructor directly with the given values and adds no checks.
   */
  public static SaleProductDetailsViewModel newInstance(AuthRepository authRepository,
      ProductRepository productRepository, AddressRepository addressRepository,
      SavedStateHandle savedStateHandle) {
    return new SaleProductDetailsViewModel(authRepository, productRepository, addressRepository, savedStateHandle);
  }
}
