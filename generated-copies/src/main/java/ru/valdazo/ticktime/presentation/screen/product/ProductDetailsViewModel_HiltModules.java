/*
 * Makes ProductDetailsViewModel known to Hilt. KeyModule contributes the class name to a
 * multibound string set, and BindsModule binds the injected instance into a ViewModel map under
 * the same name. Editing one string without the other breaks the match between the two entries.
 */
package ru.valdazo.ticktime.presentation.screen.product;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ProductDetailsViewModel_HiltModules {
  private ProductDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "ru.valdazo.ticktime.presentation.screen.product.ProductDetailsViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.valdazo.ticktime.presentation.screen.product.ProductDetailsViewModel")
    public abstract ViewModel binds(ProductDetailsViewModel viewModel);
  }
}
