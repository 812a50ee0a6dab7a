/*
 * Creates a NotificationsPreferencesManager by passing the Context from the held Provider to its
 * constructor, giving a new manager on every get().
 * MainModule_ProvideNotificationsPreferencesManagerFactory yields the same type through a module
 * method instead. That path adds a null check, which this constructor path does not need.
 */
package ru.valdazo.ticktime.core.data.preferences;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NotificationsPreferencesManager_Factory implements Factory<NotificationsPreferencesManager> {
  private final Provider<Context> contextProvider;

  public NotificationsPreferencesManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationsPreferencesManager get() {
    return newInstance(contextProvider.get());
  }

  public static NotificationsPreferencesManager_Factory create(Provider<Context> contextProvider) {
    return new NotificationsPreferencesManager_Factory(contextProvider);
  }

  public static NotificationsPreferencesManager newInstance(Context context) {
    return new NotificationsPreferencesManager(context);
  }
}
