/*
 * Supplies a SimpleDataFlowManager typed to ReceivingDetails by passing a Context from the held
 * Provider to MainModule's provideReceivingDetailsDataStoreManager. The binding is for the generic
 * SimpleDataFlowManager<ReceivingDetails> type, so consumers receive that interface type rather
 * than a concrete class. Each get() calls the module again and rejects a null result.
 */
package ru.valdazo.ticktime.core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.valdazo.ticktime.data.SimpleDataFlowManager;
import ru.valdazo.ticktime.data.entity.local.ReceivingDetails;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainModule_ProvideReceivingDetailsDataStoreManagerFactory implements Factory<SimpleDataFlowManager<ReceivingDetails>> {
  private final Provider<Context> contextProvider;

  public MainModule_ProvideReceivingDetailsDataStoreManagerFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SimpleDataFlowManager<ReceivingDetails> get() {
    return provideReceivingDetailsDataStoreManager(contextProvider.get());
  }

  public static MainModule_ProvideReceivingDetailsDataStoreManagerFactory create(
      Provider<Context> contextProvider) {
    return new MainModule_ProvideReceivingDetailsDataStoreManagerFactory(contextProvider);
  }

  public static SimpleDataFlowManager<ReceivingDetails> provideReceivingDetailsDataStoreManager(
      Context context) {
    // A null from the module fails here with a NullPointerException instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(MainModule.INSTANCE.provideReceivingDetailsDataStoreManager(context));
  }
}
