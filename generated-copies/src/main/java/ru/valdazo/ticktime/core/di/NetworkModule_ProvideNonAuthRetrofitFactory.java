/*
 * Produces a Retrofit by taking an OkHttpClient and a Retrofit.Builder from their Providers and
 * passing both to NetworkModule's provideNonAuthRetrofit. It has the same inputs and shape as the
 * factory for provideAuthRetrofit and differs only in the module method it calls. Which client
 * goes into this Retrofit is therefore set by whatever Provider is wired in for
 * okHttpClientProvider. Each get() calls the module again and rejects null.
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
public final class NetworkModule_ProvideNonAuthRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Retrofit.Builder> builderProvider;

  public NetworkModule_ProvideNonAuthRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Retrofit.Builder> builderProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.builderProvider = builderProvider;
  }

  @Override
  public Retrofit get() {
    return provideNonAuthRetrofit(okHttpClientProvider.get(), builderProvider.get());
  }

  public static NetworkModule_ProvideNonAuthRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Retrofit.Builder> builderProvider) {
    return new NetworkModule_ProvideNonAuthRetrofitFactory(okHttpClientProvider, builderProvider);
  }

  public static Retrofit provideNonAuthRetrofit(OkHttpClient okHttpClient, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNonAuthRetrofit(okHttpClient, builder));
  }
}
