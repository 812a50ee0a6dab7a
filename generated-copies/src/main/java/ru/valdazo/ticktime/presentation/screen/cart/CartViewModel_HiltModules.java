/*
 * Registers CartViewModel for Hilt through two Dagger modules: BindsModule contributes the
 * instance to a map of ViewModels keyed by string, and KeyModule contributes the matching key to a
 * set of strings.
 */
package ru.valdazo.ticktime.presentation.screen.cart;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CartViewModel_HiltModules {
  private CartViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.valdazo.ticktime.presentation.screen.cart.CartViewModel")
    public abstract ViewModel binds(CartViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the @StringKey in BindsModule character for character.
      return "ru.valdazo.ticktime.presentation.screen.cart.CartViewModel";
    }
  }
}
