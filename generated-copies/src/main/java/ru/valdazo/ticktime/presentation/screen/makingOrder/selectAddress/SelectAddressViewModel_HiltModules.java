/*
 * Registers SelectAddressViewModel with Dagger. BindsModule maps its fully-qualified class name to
 * the ViewModel itself, and KeyModule contributes that same name to a set of strings, so renaming
 * or moving the class means updating both literals.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.selectAddress;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SelectAddressViewModel_HiltModules {
  private SelectAddressViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key string must equal the one returned by KeyModule.provide() below.
     */
    @Binds
    @IntoMap
    @StringKey("ru.valdazo.ticktime.presentation.screen.makingOrder.selectAddress.SelectAddressViewModel")
    public abstract ViewModel binds(SelectAddressViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "ru.valdazo.ticktime.presentation.screen.makingOrder.selectAddress.SelectAddressViewModel";
    }
  }
}
