/*
 * Builds SalesViewModel for Dagger: create() stores a provider of SalesRepository, and get()
 * fetches a repository from it on every call and passes it to newInstance(), which invokes the
 * constructor.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.salesList;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.data.repository.SalesRepository;

public final class SalesViewModel_Factory implements Factory<SalesViewModel> {
  private final Provider<SalesRepository> salesRepositoryProvider;

  public SalesViewModel_Factory(Provider<SalesRepository> salesRepositoryProvider) {
    this.salesRepositoryProvider = salesRepositoryProvider;
  }

  @Override
  public SalesViewModel get() {
    return newInstance(salesRepositoryProvider.get());
  }

  public static SalesViewModel_Factory create(Provider<SalesRepository> salesRepositoryProvider) {
    return new SalesViewModel_Factory(salesRepositoryProvider);
  }

  /**
   * Static so callers holding a repository can build the view model without a factory.
   */
  public static SalesViewModel newInstance(SalesRepository salesRepository) {
    return new SalesViewModel(salesRepository);
  }
}
