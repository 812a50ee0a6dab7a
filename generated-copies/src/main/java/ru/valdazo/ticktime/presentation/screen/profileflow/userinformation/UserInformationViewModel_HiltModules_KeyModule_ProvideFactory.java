/*
 * Exposes the user-information view model's key string as a Dagger Factory whose get delegates to
 * the static provide.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserInformationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static UserInformationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(UserInformationViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this holder only when create first reads INSTANCE, so the single factory
   * is built lazily and only once.
   */
  private static final class InstanceHolder {
    private static final UserInformationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserInformationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
