/*
 * Creates an ApiService around a RetrofitApi. get() takes the API from apiServiceProvider and
 * passes it to the ApiService constructor through newInstance, so each call yields a new
 * ApiService.
 */
package ru.valdazo.ticktime.api;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiService_Factory implements Factory<ApiService> {
  private final Provider<RetrofitApi> apiServiceProvider;

  public ApiService_Factory(Provider<RetrofitApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ApiService get() {
    return newInstance(apiServiceProvider.get());
  }

  public static ApiService_Factory create(Provider<RetrofitApi> apiServiceProvider) {
    return new ApiService_Factory(apiServiceProvider);
  }

  public static ApiService newInstance(RetrofitApi api) {
    return new ApiService(api);
  }
}
