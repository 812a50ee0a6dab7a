/*
 * Builds a RetrofitProvider by calling its constructor with a Context and a Retrofit
 * Converter.Factory, both fetched from Providers at each get(). Unlike the module-backed
 * factories, newInstance calls the constructor directly and has no null check, since a constructor
 * cannot return null. Each get() yields a new RetrofitProvider.
 */
package ru.valdazo.ticktime.api;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Converter;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RetrofitProvider_Factory implements Factory<RetrofitProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<Converter.Factory> factoryProvider;

  public RetrofitProvider_Factory(Provider<Context> contextProvider,
      Provider<Converter.Factory> factoryProvider) {
    this.contextProvider = contextProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public RetrofitProvider get() {
    return newInstance(contextProvider.get(), factoryProvider.get());
  }

  public static RetrofitProvider_Factory create(Provider<Context> contextProvider,
      Provider<Converter.Factory> factoryProvider) {
    return new RetrofitProvider_Factory(contextProvider, factoryProvider);
  }

  public static RetrofitProvider newInstance(Context context, Converter.Factory converterFactory) {
    return new RetrofitProvider(context, converterFactory);
  }
}
