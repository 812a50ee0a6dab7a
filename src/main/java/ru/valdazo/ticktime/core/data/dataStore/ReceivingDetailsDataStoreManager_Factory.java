/*
 * Creates a ReceivingDetailsDataStoreManager by passing the Context from the held Provider
 * straight to its constructor, one new manager on each get(). No null check is needed, since a
 * constructor result cannot be null. MainModule's provideReceivingDetailsDataStoreManager factory
 * instead goes through a module method and binds the SimpleDataFlowManager type.
 */
package ru.valdazo.ticktime.core.data.dataStore;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReceivingDetailsDataStoreManager_Factory implements Factory<ReceivingDetailsDataStoreManager> {
  private final Provider<Context> contextProvider;

  public ReceivingDetailsDataStoreManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ReceivingDetailsDataStoreManager get() {
    return newInstance(contextProvider.get());
  }

  public static ReceivingDetailsDataStoreManager_Factory create(Provider<Context> contextProvider) {
    return new ReceivingDetailsDataStoreManager_Factory(contextProvider);
  }

  public static ReceivingDetailsDataStoreManager newInstance(Context context) {
    return new ReceivingDetailsDataStoreManager(context);
  }
}
