/*
 * Declares two Dagger modules for TopBarViewModel: BindsModule puts the view model into a
 * String-keyed map of ViewModel bindings, and KeyModule adds the same fully qualified class name
 * to a String set, so both entries carry an identical key.
 */
package ru.valdazo.ticktime.presentation.views.topbar;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TopBarViewModel_HiltModules {
  /**
   * Holder for the nested modules only; it is never instantiated.
   */
  private TopBarViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.valdazo.ticktime.presentation.views.topbar.TopBarViewModel")
    public abstract ViewModel binds(TopBarViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay equal to the @StringKey on binds above, or the set entry and the map entry would
      // no longer share a key.
      return "ru.valdazo.ticktime.presentation.views.topbar.TopBarViewModel";
    }
  }
}
