/*
 * Serves the sale-category view model's key string to Dagger as a Factory; both get and the static
 * provide return KeyModule's string.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleCategory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SaleCategoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SaleCategoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides turns a null from KeyModule.provide into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(SaleCategoryViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SaleCategoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SaleCategoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
