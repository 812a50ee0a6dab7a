/*
 * Produces SaleCategoryViewModel objects for Dagger from providers of the auth, product and
 * address repositories. The providers are stored untouched at construction; get resolves them and
 * forwards the three values to newInstance, which calls the view model constructor.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleCategory;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.data.repository.AddressRepository;
import ru.valdazo.ticktime.data.repository.AuthRepository;
import ru.valdazo.ticktime.data.repository.ProductRepository;

public final class SaleCategoryViewModel_Factory implements Factory<SaleCategoryViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  public SaleCategoryViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
  }

  @Override
  public SaleCategoryViewModel get() {
    // Each call resolves the providers in the order auth, product, address and returns a new view
    // model instead of a cached one.
    return newInstance(authRepositoryProvider.get(), productRepositoryProvider.get(), addressRepositoryProvider.get());
  }

  public static SaleCategoryViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider) {
    return new SaleCategoryViewModel_Factory(authRepositoryProvider, productRepositoryProvider, addressRepositoryProvider);
  }

  /**
   * Because the three parameter types differ, passing them to the constructor in the wrong order
   * would fail to compile rather than silently swap repositories.
   */
  public static SaleCategoryViewModel newInstance(AuthRepository authRepository,
      ProductRepository productRepository, AddressRepository addressRepository) {
    return new SaleCategoryViewModel(authRepository, productRepository, addressRepository);
  }
}
