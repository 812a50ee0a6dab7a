/*
 * Registers SaleConstructorViewModel with Dagger: BindsModule binds it into a map of ViewModel
 * under its class name, while KeyModule places the identical name in a set of strings.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SaleConstructorViewModel_HiltModules {
  private SaleConstructorViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey text and the string KeyModule.provide returns are the same; keep them in step.
     */
    @Binds
    @IntoMap
    @StringKey("ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor.SaleConstructorViewModel")
    public abstract ViewModel binds(SaleConstructorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor.SaleConstructorViewModel";
    }
  }
}
