/*
 * Wraps the SMS-code view model's key string in Dagger's Factory interface; create returns one
 * shared instance, and get and provide both yield KeyModule's string.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.smsCode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SMSCodeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SMSCodeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null result here throws NullPointerException rather than reaching the set.
    return Preconditions.checkNotNullFromProvides(SMSCodeViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SMSCodeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SMSCodeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
