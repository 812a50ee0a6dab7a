/*
 * Creates OrderResultViewModel objects for Dagger. The constructor or create() keeps three
 * providers, for the cart, order-result and promo-code repositories, and get() resolves each and
 * passes them to newInstance(), which invokes the OrderResultViewModel constructor.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.result;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.data.repository.CartRepository;
import ru.valdazo.ticktime.data.repository.OrderResultRepository;
import ru.valdazo.ticktime.data.repository.PromoCodeRepository;

public final class OrderResultViewModel_Factory implements Factory<OrderResultViewModel> {
  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<OrderResultRepository> orderResultRepositoryProvider;

  private final Provider<PromoCodeRepository> promoCodeRepositoryProvider;

  public OrderResultViewModel_Factory(Provider<CartRepository> cartRepositoryProvider,
      Provider<OrderResultRepository> orderResultRepositoryProvider,
      Provider<PromoCodeRepository> promoCodeRepositoryProvider) {
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.orderResultRepositoryProvider = orderResultRepositoryProvider;
    this.promoCodeRepositoryProvider = promoCodeRepositoryProvider;
  }

  @Override
  public OrderResultViewModel get() {
    return newInstance(cartRepositoryProvider.get(), orderResultRepositoryProvider.get(), promoCodeRepositoryProvider.get());
  }

  public static OrderResultViewModel_Factory create(
      Provider<CartRepository> cartRepositoryProvider,
      Provider<OrderResultRepository> orderResultRepositoryProvider,
      Provider<PromoCodeRepository> promoCodeRepositoryProvider) {
    return new OrderResultViewModel_Factory(cartRepositoryProvider, orderResultRepositoryProvider, promoCodeRepositoryProvider);
  }

  /**
   * newInstance() bypasses the providers for callers that already have all three repositories.
   */
  public static OrderResultViewModel newInstance(CartRepository cartRepository,
      OrderResultRepository orderResultRepository, PromoCodeRepository promoCodeRepository) {
    return new OrderResultViewModel(cartRepository, orderResultRepository, promoCodeRepository);
  }
}
