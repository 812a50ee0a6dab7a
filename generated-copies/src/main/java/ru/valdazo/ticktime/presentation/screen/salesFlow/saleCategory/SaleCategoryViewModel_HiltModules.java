/*
 * Hooks SaleCategoryViewModel into Dagger multibindings: BindsModule contributes it to a ViewModel
 * map under its class name, and KeyModule contributes that class name to a string set.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleCategory;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SaleCategoryViewModel_HiltModules {
  private SaleCategoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.valdazo.ticktime.presentation.screen.salesFlow.saleCategory.SaleCategoryViewModel")
    public abstract ViewModel binds(SaleCategoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "ru.valdazo.ticktime.presentation.screen.salesFlow.saleCategory.SaleCategoryViewModel";
    }
  }
}
