/*
 * Builds AddressRepository instances for Dagger from two providers, one for ApiService and one for
 * the SimpleDataFlowManager of ReceivingDetails. get() takes one value from each provider and
 * passes both to newInstance, which calls the constructor. create() only wraps the providers and
 * resolves nothing.
 */
package ru.valdazo.ticktime.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.api.ApiService;
import ru.valdazo.ticktime.data.SimpleDataFlowManager;
import ru.valdazo.ticktime.data.entity.local.ReceivingDetails;

public final class AddressRepository_Factory implements Factory<AddressRepository> {
  private final Provider<ApiService> apiServiceProvider;

  /**
   * Typed to the ReceivingDetails flow manager, so the binding that fills it must match this exact
   * generic type.
   */
  private final Provider<SimpleDataFlowManager<ReceivingDetails>> receivingDetailsDataFlowManagerProvider;

  public AddressRepository_Factory(Provider<ApiService> apiServiceProvider,
      Provider<SimpleDataFlowManager<ReceivingDetails>> receivingDetailsDataFlowManagerProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.receivingDetailsDataFlowManagerProvider = receivingDetailsDataFlowManagerProvider;
  }

  @Override
  public AddressRepository get() {
    // Each call builds a new repository; whether its dependencies are shared depends on how the
    // providers are bound.
    return newInstance(apiServiceProvider.get(), receivingDetailsDataFlowManagerProvider.get());
  }

  public static AddressRepository_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<SimpleDataFlowManager<ReceivingDetails>> receivingDetailsDataFlowManagerProvider) {
    return new AddressRepository_Factory(apiServiceProvider, receivingDetailsDataFlowManagerProvider);
  }

  public static AddressRepository newInstance(ApiService apiService,
      SimpleDataFlowManager<ReceivingDetails> receivingDetailsDataFlowManager) {
    return new AddressRepository(apiService, receivingDetailsDataFlowManager);
  }
}
