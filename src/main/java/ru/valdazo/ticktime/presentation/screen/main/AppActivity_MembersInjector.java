/*
 * Injects the fcmService field of AppActivity: injectMembers() takes one
 * FirebaseCloudMessagingService from the stored provider and writes it through the static
 * injectFcmService().
 */
package ru.valdazo.ticktime.presentation.screen.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.valdazo.ticktime.service.FirebaseCloudMessagingService;

public final class AppActivity_MembersInjector implements MembersInjector<AppActivity> {
  private final Provider<FirebaseCloudMessagingService> fcmServiceProvider;

  public AppActivity_MembersInjector(Provider<FirebaseCloudMessagingService> fcmServiceProvider) {
    this.fcmServiceProvider = fcmServiceProvider;
  }

  public static MembersInjector<AppActivity> create(
      Provider<FirebaseCloudMessagingService> fcmServiceProvider) {
    return new AppActivity_MembersInjector(fcmServiceProvider);
  }

  @Override
  public void injectMembers(AppActivity instance) {
    // Asks the provider on every call.
    injectFcmService(instance, fcmServiceProvider.get());
  }

  public static void injectFcmService(AppActivity instance,
      FirebaseCloudMessagingService fcmService) {
    // Direct field assignment, so fcmService in AppActivity cannot be private; calling this again
    // replaces the earlier value.
    instance.fcmService = fcmService;
  }
}
