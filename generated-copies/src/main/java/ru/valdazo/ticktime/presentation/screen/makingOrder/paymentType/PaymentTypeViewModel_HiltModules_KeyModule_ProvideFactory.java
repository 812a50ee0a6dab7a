/*
 * Wraps KeyModule's PaymentTypeViewModel name in a Factory. get() delegates to provide(), which
 * null-checks KeyModule's literal, and create() returns a lazily built singleton.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentTypeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PaymentTypeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PaymentTypeViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * This is the holder-class idiom: JVM class initialization builds INSTANCE once, on the first
   * create() call, without explicit locking.
   */
  private static final class InstanceHolder {
    private static final PaymentTypeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PaymentTypeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
