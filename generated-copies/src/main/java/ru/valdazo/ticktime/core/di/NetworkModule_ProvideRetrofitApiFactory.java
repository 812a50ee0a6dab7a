/*
 * Supplies a RetrofitApi by passing the Retrofit from the held Provider to NetworkModule's
 * provideRetrofitApi and null-checking the result. This class takes whatever retrofitProvider
 * yields. The Retrofit wired in at construction therefore decides which client and converter back
 * the API.
 */
package ru.valdazo.ticktime.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.valdazo.ticktime.api.RetrofitApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ProvideRetrofitApiFactory implements Factory<RetrofitApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideRetrofitApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RetrofitApi get() {
    return provideRetrofitApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideRetrofitApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideRetrofitApiFactory(retrofitProvider);
  }

  public static RetrofitApi provideRetrofitApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofitApi(retrofit));
  }
}
