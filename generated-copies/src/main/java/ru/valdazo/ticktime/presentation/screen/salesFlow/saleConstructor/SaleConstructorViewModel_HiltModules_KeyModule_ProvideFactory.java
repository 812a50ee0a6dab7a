/*
 * Supplies the sale-constructor view model's key string to Dagger as a Factory; get forwards to
 * the static provide, which reads KeyModule.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SaleConstructorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SaleConstructorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SaleConstructorViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Created when create first touches InstanceHolder, so exactly one factory exists and only
     * after it is first needed.
     */
    private static final SaleConstructorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SaleConstructorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
