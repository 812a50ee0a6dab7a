/*
 * Produces an OkHttpClient through NetworkModule's provideOkHttpClient from seven inputs: a
 * Retrofit, an AuthRepository, an OkHttpClient.Builder, a SettingsRepository, a
 * RequestInterceptor, an AuthorizedStatusManager and a Context. Each input is held as a Provider
 * and resolved only when get() runs, then all seven go into one call and the result is
 * null-checked. The Retrofit factories take a client as input, while this one takes a Retrofit. If
 * the Retrofit supplied here were built from this same client, the two factories would depend on
 * each other and could not be resolved.
 */
package ru.valdazo.ticktime.core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import ru.valdazo.ticktime.api.AuthorizedStatusManager;
import ru.valdazo.ticktime.api.RequestInterceptor;
import ru.valdazo.ticktime.data.repository.AuthRepository;
import ru.valdazo.ticktime.data.repository.SettingsRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<OkHttpClient.Builder> okhttpBuilderProvider;

  private final Provider<SettingsRepository> settingsServiceProvider;

  private final Provider<RequestInterceptor> requestInterceptorProvider;

  private final Provider<AuthorizedStatusManager> authorizedStatusManagerProvider;

  private final Provider<Context> contextProvider;

  // The constructor only stores the seven Providers, so building the factory resolves none of
  // them.
  public NetworkModule_ProvideOkHttpClientFactory(Provider<Retrofit> retrofitProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<OkHttpClient.Builder> okhttpBuilderProvider,
      Provider<SettingsRepository> settingsServiceProvider,
      Provider<RequestInterceptor> requestInterceptorProvider,
      Provider<AuthorizedStatusManager> authorizedStatusManagerProvider,
      Provider<Context> contextProvider) {
    this.retrofitProvider = retrofitProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.okhttpBuilderProvider = okhttpBuilderProvider;
    this.settingsServiceProvider = settingsServiceProvider;
    this.requestInterceptorProvider = requestInterceptorProvider;
    this.authorizedStatusManagerProvider = authorizedStatusManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are queried in parameter order, Retrofit first, so a failure while building the
    // Retrofit surfaces before the other inputs are resolved.
    return provideOkHttpClient(retrofitProvider.get(), authRepositoryProvider.get(), okhttpBuilderProvider.get(), settingsServiceProvider.get(), requestInterceptorProvider.get(), authorizedStatusManagerProvider.get(), contextProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<Retrofit> retrofitProvider, Provider<AuthRepository> authRepositoryProvider,
      Provider<OkHttpClient.Builder> okhttpBuilderProvider,
      Provider<SettingsRepository> settingsServiceProvider,
      Provider<RequestInterceptor> requestInterceptorProvider,
      Provider<AuthorizedStatusManager> authorizedStatusManagerProvider,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(retrofitProvider, authRepositoryProvider, okhttpBuilderProvider, settingsServiceProvider, requestInterceptorProvider, authorizedStatusManagerProvider, contextProvider);
  }

  // Lets a caller that already holds all seven values build a client without Providers, with the
  // same null check on the module's result.
  public static OkHttpClient provideOkHttpClient(Retrofit retrofit, AuthRepository authRepository,
      OkHttpClient.Builder okhttpBuilder, SettingsRepository settingsService,
      RequestInterceptor requestInterceptor, AuthorizedStatusManager authorizedStatusManager,
      Context context) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(retrofit, authRepository, okhttpBuilder, settingsService, requestInterceptor, authorizedStatusManager, context));
  }
}
