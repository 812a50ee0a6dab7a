/*
 * Exposes the PhoneNumberViewModel key string as a Dagger Factory. create() returns one lazily
 * built shared instance, and get() delegates to the static provide(), which reads KeyModule's
 * constant.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.phoneNumber;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PhoneNumberViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PhoneNumberViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The null check throws only on a null result, and a string literal is never null.
    return Preconditions.checkNotNullFromProvides(PhoneNumberViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PhoneNumberViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PhoneNumberViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
