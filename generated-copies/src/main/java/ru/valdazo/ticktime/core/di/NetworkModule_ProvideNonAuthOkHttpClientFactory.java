/*
 * Produces an OkHttpClient from three inputs, an OkHttpClient.Builder, an HttpLoggingInterceptor
 * and a Context, each taken from its own Provider when get() runs. They are passed in that fixed
 * order to NetworkModule's provideNonAuthOkHttpClient, and the returned client is null-checked.
 * Unlike the factory for provideOkHttpClient, no AuthRepository, RequestInterceptor or
 * AuthorizedStatusManager is among the inputs, so this client is built without them.
 */
package ru.valdazo.ticktime.core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ProvideNonAuthOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<OkHttpClient.Builder> builderProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideNonAuthOkHttpClientFactory(
      Provider<OkHttpClient.Builder> builderProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<Context> contextProvider) {
    this.builderProvider = builderProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    // The three Providers are queried left to right, so the builder is resolved before the
    // interceptor and the Context.
    return provideNonAuthOkHttpClient(builderProvider.get(), httpLoggingInterceptorProvider.get(), contextProvider.get());
  }

  public static NetworkModule_ProvideNonAuthOkHttpClientFactory create(
      Provider<OkHttpClient.Builder> builderProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideNonAuthOkHttpClientFactory(builderProvider, httpLoggingInterceptorProvider, contextProvider);
  }

  public static OkHttpClient provideNonAuthOkHttpClient(OkHttpClient.Builder builder,
      HttpLoggingInterceptor httpLoggingInterceptor, Context context) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNonAuthOkHttpClient(builder, httpLoggingInterceptor, context));
  }
}
