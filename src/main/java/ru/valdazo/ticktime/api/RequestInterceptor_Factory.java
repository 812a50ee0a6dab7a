/*
 * Builds a RequestInterceptor from a ConnectivityManager and a NetworkStatusManager. Both
 * Providers are resolved at each get() and passed, in that order, to the constructor. Each get()
 * yields a new interceptor. If the second Provider is NetworkStatusManager_Factory, whose get()
 * constructs a new manager every time, each interceptor also gets its own NetworkStatusManager
 * rather than a shared one.
 */
package ru.valdazo.ticktime.api;

import android.net.ConnectivityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RequestInterceptor_Factory implements Factory<RequestInterceptor> {
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<NetworkStatusManager> networkStatusManagerProvider;

  public RequestInterceptor_Factory(Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<NetworkStatusManager> networkStatusManagerProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.networkStatusManagerProvider = networkStatusManagerProvider;
  }

  @Override
  public RequestInterceptor get() {
    return newInstance(connectivityManagerProvider.get(), networkStatusManagerProvider.get());
  }

  public static RequestInterceptor_Factory create(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<NetworkStatusManager> networkStatusManagerProvider) {
    return new RequestInterceptor_Factory(connectivityManagerProvider, networkStatusManagerProvider);
  }

  public static RequestInterceptor newInstance(ConnectivityManager connectivityManager,
      NetworkStatusManager networkStatusManager) {
    return new RequestInterceptor(connectivityManager, networkStatusManager);
  }
}
