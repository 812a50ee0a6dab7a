/*
 * Gives Dagger the PaymentFailureViewModel key string as a Factory: get() and the static provide()
 * return KeyModule.provide() after a non-null check, and create() reuses one shared instance.
 */
package ru.valdazo.ticktime.presentation.screen.sberPayentScreen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentFailureViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PaymentFailureViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PaymentFailureViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Loaded only when INSTANCE is first read, giving lazy, thread-safe creation through JVM class
   * initialization.
   */
  private static final class InstanceHolder {
    private static final PaymentFailureViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PaymentFailureViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
