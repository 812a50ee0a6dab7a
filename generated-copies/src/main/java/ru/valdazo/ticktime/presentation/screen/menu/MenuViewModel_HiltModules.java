/*
 * Registers MenuViewModel with Hilt through two Dagger modules. KeyModule adds the view model's
 * fully qualified class name to a set of strings. BindsModule puts the injected view model into a
 * ViewModel map under that same string, so the two strings must stay identical.
 */
package ru.valdazo.ticktime.presentation.screen.menu;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MenuViewModel_HiltModules {
  private MenuViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "ru.valdazo.ticktime.presentation.screen.menu.MenuViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.valdazo.ticktime.presentation.screen.menu.MenuViewModel")
    public abstract ViewModel binds(MenuViewModel viewModel);
  }
}
