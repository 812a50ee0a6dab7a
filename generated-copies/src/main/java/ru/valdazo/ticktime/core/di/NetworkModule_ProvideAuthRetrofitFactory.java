/*
 * Produces a Retrofit by taking an OkHttpClient and a Retrofit.Builder from their Providers and
 * passing both to NetworkModule's provideAuthRetrofit. Both inputs are resolved at each get()
 * call, and the module's result is rejected if null.
 */
package ru.valdazo.ticktime.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ProvideAuthRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Retrofit.Builder> builderProvider;

  public NetworkModule_ProvideAuthRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Retrofit.Builder> builderProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.builderProvider = builderProvider;
  }

  @Override
  public Retrofit get() {
    // The client Provider is queried before the builder Provider, following the argument order.
    return provideAuthRetrofit(okHttpClientProvider.get(), builderProvider.get());
  }

  public static NetworkModule_ProvideAuthRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Retrofit.Builder> builderProvider) {
    return new NetworkModule_ProvideAuthRetrofitFactory(okHttpClientProvider, builderProvider);
  }

  public static Retrofit provideAuthRetrofit(OkHttpClient okHttpClient, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthRetrofit(okHttpClient, builder));
  }
}
