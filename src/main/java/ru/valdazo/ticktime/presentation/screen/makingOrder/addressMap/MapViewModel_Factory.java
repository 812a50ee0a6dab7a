/*
 * Builds MapViewModel instances for Dagger. The constructor or create() stores an
 * AddressRepository provider and a Context provider, and get() resolves both and passes them to
 * newInstance(), which calls the MapViewModel constructor.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.data.repository.AddressRepository;

public final class MapViewModel_Factory implements Factory<MapViewModel> {
  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<Context> contextProvider;

  public MapViewModel_Factory(Provider<AddressRepository> addressRepositoryProvider,
      Provider<Context> contextProvider) {
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MapViewModel get() {
    return newInstance(addressRepositoryProvider.get(), contextProvider.get());
  }

  public static MapViewModel_Factory create(
      Provider<AddressRepository> addressRepositoryProvider, Provider<Context> contextProvider) {
    return new MapViewModel_Factory(addressRepositoryProvider, contextProvider);
  }

  public static MapViewModel newInstance(AddressRepository addressRepository, Context context) {
    return new MapViewModel(addressRepository, context);
  }
}
