/*
 * Supplies an ActivityProvider by taking a Context from the held Provider and passing it to
 * MainModule's provideActivityProvider. The factory keeps no result, so each get() asks for the
 * Context again and runs the module method again.
 */
package ru.valdazo.ticktime.core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainModule_ProvideActivityProviderFactory implements Factory<ActivityProvider> {
  private final Provider<Context> contextProvider;

  public MainModule_ProvideActivityProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ActivityProvider get() {
    return provideActivityProvider(contextProvider.get());
  }

  public static MainModule_ProvideActivityProviderFactory create(Provider<Context> contextProvider) {
    return new MainModule_ProvideActivityProviderFactory(contextProvider);
  }

  public static ActivityProvider provideActivityProvider(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so this
    // method never hands back null.
    return Preconditions.checkNotNullFromProvides(MainModule.INSTANCE.provideActivityProvider(context));
  }
}
