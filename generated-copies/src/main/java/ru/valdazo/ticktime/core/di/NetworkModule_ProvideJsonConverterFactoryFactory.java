/*
 * Supplies a Retrofit Converter.Factory built from a kotlinx.serialization Json instance. get()
 * pulls that Json from the held Provider and passes it to NetworkModule's
 * provideJsonConverterFactory. The result is the kind of factory Retrofit uses to convert bodies
 * to and from objects, and a null return is rejected.
 */
package ru.valdazo.ticktime.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import retrofit2.Converter;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ProvideJsonConverterFactoryFactory implements Factory<Converter.Factory> {
  private final Provider<Json> jsonProvider;

  public NetworkModule_ProvideJsonConverterFactoryFactory(Provider<Json> jsonProvider) {
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Converter.Factory get() {
    return provideJsonConverterFactory(jsonProvider.get());
  }

  public static NetworkModule_ProvideJsonConverterFactoryFactory create(
      Provider<Json> jsonProvider) {
    return new NetworkModule_ProvideJsonConverterFactoryFactory(jsonProvider);
  }

  public static Converter.Factory provideJsonConverterFactory(Json json) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideJsonConverterFactory(json));
  }
}
