/*
 * Registers AppViewModel for Hilt through two Dagger modules: BindsModule adds it to a
 * string-keyed ViewModel map, and KeyModule adds its class name to a string set, so the two string
 * literals have to agree.
 */
package ru.valdazo.ticktime.presentation.screen.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AppViewModel_HiltModules {
  private AppViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.valdazo.ticktime.presentation.screen.main.AppViewModel")
    public abstract ViewModel binds(AppViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Same text as the @StringKey above.
      return "ru.valdazo.ticktime.presentation.screen.main.AppViewModel";
    }
  }
}
