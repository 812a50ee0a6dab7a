/*
 * Creates PromoCodeConstructorViewModel instances for Dagger using providers of the promo-code,
 * product and address repositories. The constructor and create only keep the providers; get asks
 * each for its object and feeds the results to newInstance, which invokes the view model
 * constructor.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.data.repository.AddressRepository;
import ru.valdazo.ticktime.data.repository.ProductRepository;
import ru.valdazo.ticktime.data.repository.PromoCodeRepository;

public final class PromoCodeConstructorViewModel_Factory implements Factory<PromoCodeConstructorViewModel> {
  private final Provider<PromoCodeRepository> promoCodeRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  public PromoCodeConstructorViewModel_Factory(
      Provider<PromoCodeRepository> promoCodeRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider) {
    this.promoCodeRepositoryProvider = promoCodeRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
  }

  @Override
  public PromoCodeConstructorViewModel get() {
    // Every get produces a new view model; the providers are queried left to right, promo-code
    // first, and whether they hand back shared repositories is up to them.
    return newInstance(promoCodeRepositoryProvider.get(), productRepositoryProvider.get(), addressRepositoryProvider.get());
  }

  public static PromoCodeConstructorViewModel_Factory create(
      Provider<PromoCodeRepository> promoCodeRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider) {
    return new PromoCodeConstructorViewModel_Factory(promoCodeRepositoryProvider, productRepositoryProvider, addressRepositoryProvider);
  }

  /**
   * Static and provider-free, so a caller with the three repositories already built can construct
   * the view model directly.
   */
  public static PromoCodeConstructorViewModel newInstance(PromoCodeRepository promoCodeRepository,
      ProductRepository productRepository, AddressRepository addressRepository) {
    return new PromoCodeConstructorViewModel(promoCodeRepository, productRepository, addressRepository);
  }
}
