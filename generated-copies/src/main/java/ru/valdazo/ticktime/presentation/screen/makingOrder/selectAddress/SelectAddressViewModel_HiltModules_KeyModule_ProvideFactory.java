/*
 * Serves KeyModule's SelectAddressViewModel name through a Factory. Instance and static paths both
 * null-check KeyModule.provide(), and create() shares one instance.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.selectAddress;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SelectAddressViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  /**
   * The instance method just forwards to the static provide(), so both return the same string.
   */
  @Override
  public String get() {
    return provide();
  }

  public static SelectAddressViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SelectAddressViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SelectAddressViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SelectAddressViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
