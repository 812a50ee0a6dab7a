/*
 * Declares the two Dagger modules that register SaleProductDetailsViewModel with Hilt. One adds
 * its class name to a string set, and the other maps that name to the view model instance.
 */
package ru.valdazo.ticktime.presentation.screen.product;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SaleProductDetailsViewModel_HiltModules {
  private SaleProductDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "ru.valdazo.ticktime.presentation.screen.product.SaleProductDetailsViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key repeats the string returned by KeyModule.provide exactly, and the set entry and the
     * map entry line up only while both are identical.
     */
    @Binds
    @IntoMap
    @StringKey("ru.valdazo.ticktime.presentation.screen.product.SaleProductDetailsViewModel")
    public abstract ViewModel binds(SaleProductDetailsViewModel viewModel);
  }
}
