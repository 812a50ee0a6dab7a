/*
 * Builds SaleDetailViewModel for Dagger from a provider of SavedStateHandle: create() wraps the
 * provider, get() asks it for a handle on every call and passes it to newInstance(), which calls
 * the constructor directly.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleDetails;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaleDetailViewModel_Factory implements Factory<SaleDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public SaleDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Produces a new view model per call; the handle is fetched here, not when the factory is built.
   */
  @Override
  public SaleDetailViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  public static SaleDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SaleDetailViewModel_Factory(savedStateHandleProvider);
  }

  public static SaleDetailViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new SaleDetailViewModel(savedStateHandle);
  }
}
