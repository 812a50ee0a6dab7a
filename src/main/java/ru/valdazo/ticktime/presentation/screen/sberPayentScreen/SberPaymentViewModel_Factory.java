package ru.valdazo.ticktime.presentation.screen.sberPayentScreen;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.data.repository.OrderRepository;

/**
 * Builds SberPaymentViewModel for Dagger from two providers, one for OrderRepository and one for
 * SavedStateHandle: create() stores both, get() draws one value from each on every call, and
 * newInstance() passes them to the constructor in that order.
 */
public final class SberPaymentViewModel_Factory implements Factory<SberPaymentViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public SberPaymentViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * The order repository is fetched before the handle; both are passed in the constructor's
   * parameter order.
   */
  @Override
  public SberPaymentViewModel get() {
    return newInstance(orderRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Argument order must match the constructor here, repository first and handle second, since the
   * factory stores them positionally.
   */
  public static SberPaymentViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SberPaymentViewModel_Factory(orderRepositoryProvider, savedStateHandleProvider);
  }

  public static SberPaymentViewModel newInstance(OrderRepository orderRepository,
      SavedStateHandle savedStateHandle) {
    return new SberPaymentViewModel(orderRepository, savedStateHandle);
  }
}
