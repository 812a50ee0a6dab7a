/*
 * Produces SnackbarService instances by resolving an ActivityProvider from its Provider and
 * passing it to the service constructor.
 */
package ru.valdazo.ticktime.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.core.di.ActivityProvider;

public final class SnackbarService_Factory implements Factory<SnackbarService> {
  private final Provider<ActivityProvider> activityProvider;

  public SnackbarService_Factory(Provider<ActivityProvider> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public SnackbarService get() {
    // A new SnackbarService is built on every get, and the ActivityProvider is requested from its
    // provider again each time.
    return newInstance(activityProvider.get());
  }

  public static SnackbarService_Factory create(Provider<ActivityProvider> activityProvider) {
    return new SnackbarService_Factory(activityProvider);
  }

  public static SnackbarService newInstance(ActivityProvider activityProvider) {
    return new SnackbarService(activityProvider);
  }
}
