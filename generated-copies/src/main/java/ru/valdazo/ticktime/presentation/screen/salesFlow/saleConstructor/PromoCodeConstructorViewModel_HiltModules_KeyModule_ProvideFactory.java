/*
 * Hands the promo-code constructor view model's key string to Dagger through a stateless Factory;
 * create returns the one cached instance from InstanceHolder.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PromoCodeConstructorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PromoCodeConstructorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails with NullPointerException if KeyModule.provide returns null; with the constant string
    // returned there it always passes.
    return Preconditions.checkNotNullFromProvides(PromoCodeConstructorViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PromoCodeConstructorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PromoCodeConstructorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
