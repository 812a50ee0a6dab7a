/*
 * Supplies the TickDatabase by passing the Context from appProvider to MainModule's
 * provideTickTimeDatabase and null-checking the result. This factory caches nothing, so whether
 * one database instance is shared is decided outside this class.
 */
package ru.valdazo.ticktime.core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.valdazo.ticktime.data.database.TickDatabase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainModule_ProvideTickTimeDatabaseFactory implements Factory<TickDatabase> {
  private final Provider<Context> appProvider;

  public MainModule_ProvideTickTimeDatabaseFactory(Provider<Context> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public TickDatabase get() {
    return provideTickTimeDatabase(appProvider.get());
  }

  public static MainModule_ProvideTickTimeDatabaseFactory create(Provider<Context> appProvider) {
    return new MainModule_ProvideTickTimeDatabaseFactory(appProvider);
  }

  public static TickDatabase provideTickTimeDatabase(Context app) {
    // A null return from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(MainModule.INSTANCE.provideTickTimeDatabase(app));
  }
}
