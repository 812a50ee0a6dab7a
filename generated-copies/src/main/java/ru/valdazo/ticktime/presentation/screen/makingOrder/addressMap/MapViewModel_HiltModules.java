/*
 * Registers MapViewModel with Dagger twice over: BindsModule places it in a map of ViewModel keyed
 * by its fully-qualified class name, and KeyModule adds that same name to a set of strings. Both
 * strings must stay identical.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MapViewModel_HiltModules {
  private MapViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    /**
     * The private constructor keeps anyone from instantiating the module, so Dagger reads it only
     * through its annotations.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap.MapViewModel")
    public abstract ViewModel binds(MapViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap.MapViewModel";
    }
  }
}
