/*
 * Resolves a NotificationsPreferencesManager through MainModule. get() pulls a Context from the
 * held Provider, passes it to the module method and null-checks the result before returning it.
 * Nothing is cached here, so each get() call runs the module method again.
 */
package ru.valdazo.ticktime.core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.valdazo.ticktime.core.data.preferences.NotificationsPreferencesManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainModule_ProvideNotificationsPreferencesManagerFactory implements Factory<NotificationsPreferencesManager> {
  private final Provider<Context> contextProvider;

  public MainModule_ProvideNotificationsPreferencesManagerFactory(
      Provider<Context> contextProvider) {
    // The constructor only stores the Provider; no Context is requested until get() runs.
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationsPreferencesManager get() {
    return provideNotificationsPreferencesManager(contextProvider.get());
  }

  public static MainModule_ProvideNotificationsPreferencesManagerFactory create(
      Provider<Context> contextProvider) {
    return new MainModule_ProvideNotificationsPreferencesManagerFactory(contextProvider);
  }

  public static NotificationsPreferencesManager provideNotificationsPreferencesManager(
      Context context) {
    return Preconditions.checkNotNullFromProvides(MainModule.INSTANCE.provideNotificationsPreferencesManager(context));
  }
}
