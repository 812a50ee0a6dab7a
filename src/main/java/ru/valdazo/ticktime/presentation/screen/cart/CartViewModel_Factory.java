/*
 * Builds CartViewModel for Dagger from seven repository providers. The constructor or create()
 * stores the providers, and get() pulls one value from each and passes them to newInstance().
 * newInstance() calls the CartViewModel constructor directly, so callers that already hold the
 * repositories can use it too.
 */
package ru.valdazo.ticktime.presentation.screen.cart;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.data.repository.AddressRepository;
import ru.valdazo.ticktime.data.repository.AuthRepository;
import ru.valdazo.ticktime.data.repository.CartApiRepository;
import ru.valdazo.ticktime.data.repository.CartRepository;
import ru.valdazo.ticktime.data.repository.OrderResultRepository;
import ru.valdazo.ticktime.data.repository.ProductRepository;
import ru.valdazo.ticktime.data.repository.PromoCodeRepository;

public final class CartViewModel_Factory implements Factory<CartViewModel> {
  /**
   * Providers are kept rather than values so that each get() call fetches the dependencies anew;
   * whether that yields fresh or shared repositories depends on the providers passed in.
   */
  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<PromoCodeRepository> promoCodeRepositoryProvider;

  private final Provider<OrderResultRepository> orderResultRepositoryProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<CartApiRepository> cartApiRepositoryProvider;

  public CartViewModel_Factory(Provider<CartRepository> cartRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<PromoCodeRepository> promoCodeRepositoryProvider,
      Provider<OrderResultRepository> orderResultRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<CartApiRepository> cartApiRepositoryProvider) {
    // Providers are stored without null checks, so a null one surfaces only when get() calls it.
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.promoCodeRepositoryProvider = promoCodeRepositoryProvider;
    this.orderResultRepositoryProvider = orderResultRepositoryProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.cartApiRepositoryProvider = cartApiRepositoryProvider;
  }

  @Override
  public CartViewModel get() {
    // Arguments are evaluated left to right, so the providers are queried from cartRepository
    // through cartApiRepository, once per call, with no caching in this class.
    return newInstance(cartRepositoryProvider.get(), productRepositoryProvider.get(), promoCodeRepositoryProvider.get(), orderResultRepositoryProvider.get(), addressRepositoryProvider.get(), authRepositoryProvider.get(), cartApiRepositoryProvider.get());
  }

  /**
   * Equivalent to the public constructor with the same seven providers in the same order.
   */
  public static CartViewModel_Factory create(
      Provider<CartRepository> cartRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<PromoCodeRepository> promoCodeRepositoryProvider,
      Provider<OrderResultRepository> orderResultRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<CartApiRepository> cartApiRepositoryProvider) {
    return new CartViewModel_Factory(cartRepositoryProvider, productRepositoryProvider, promoCodeRepositoryProvider, orderResultRepositoryProvider, addressRepositoryProvider, authRepositoryProvider, cartApiRepositoryProvider);
  }

  public static CartViewModel newInstance(CartRepository cartRepository,
      ProductRepository productRepository, PromoCodeRepository promoCodeRepository,
      OrderResultRepository orderResultRepository, AddressRepository addressRepository,
      AuthRepository authRepository, CartApiRepository cartApiRepository) {
    // Argument order mirrors the CartViewModel constructor; adding or reordering a repository
    // there requires the same change here, in get(), in create() and in the fields.
    return new CartViewModel(cartRepository, productRepository, promoCodeRepository, orderResultRepository, addressRepository, authRepository, cartApiRepository);
  }
}
