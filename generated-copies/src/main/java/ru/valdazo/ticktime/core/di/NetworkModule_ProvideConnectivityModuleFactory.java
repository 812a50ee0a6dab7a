/*
 * Supplies an Android ConnectivityManager by passing the Context from the held Provider to
 * NetworkModule's provideConnectivityModule, whose return type is ConnectivityManager. A null
 * return from the module fails with a NullPointerException rather than reaching callers.
 */
package ru.valdazo.ticktime.core.di;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ProvideConnectivityModuleFactory implements Factory<ConnectivityManager> {
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideConnectivityModuleFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    // The Context is requested at each get(), not when the factory is built.
    return provideConnectivityModule(contextProvider.get());
  }

  public static NetworkModule_ProvideConnectivityModuleFactory create(
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideConnectivityModuleFactory(contextProvider);
  }

  public static ConnectivityManager provideConnectivityModule(Context context) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideConnectivityModule(context));
  }
}
