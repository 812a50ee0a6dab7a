/*
 * Adds PromoCodeConstructorViewModel to Dagger's multibindings: a ViewModel map entry keyed by its
 * fully qualified class name from BindsModule, and the same name as a set entry from KeyModule.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PromoCodeConstructorViewModel_HiltModules {
  private PromoCodeConstructorViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor.PromoCodeConstructorViewModel")
    public abstract ViewModel binds(PromoCodeConstructorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The method is static, so callers obtain the key without a KeyModule instance, whose
     * constructor is private.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor.PromoCodeConstructorViewModel";
    }
  }
}
