/*
 * Gives Dagger a Factory for the OrderResultViewModel name string. Every path ends in
 * KeyModule.provide(), checked against null, and create() reuses one holder-held instance.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.result;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrderResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static OrderResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(OrderResultViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final OrderResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OrderResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
