/*
 * Wraps KeyModule.provide as a Dagger Factory for the SaleProductDetailsViewModel key string.
 * create() hands out one shared instance, and get() and the static provide() both return the
 * constant from the module.
 */
package ru.valdazo.ticktime.presentation.screen.product;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SaleProductDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SaleProductDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null. Because provide() returns
    // a string literal, this check always passes.
    return Preconditions.checkNotNullFromProvides(SaleProductDetailsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Java initializes INSTANCE once, on first use of create(), with no explicit locking.
   */
  private static final class InstanceHolder {
    private static final SaleProductDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SaleProductDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
