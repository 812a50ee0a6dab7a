/*
 * Declares the Dagger modules that register PhoneNumberViewModel with Hilt. KeyModule adds its
 * class name to a string set, and BindsModule maps that name to the injected view model.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.phoneNumber;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PhoneNumberViewModel_HiltModules {
  private PhoneNumberViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "ru.valdazo.ticktime.presentation.screen.profileflow.phoneNumber.PhoneNumberViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey value is the same literal that KeyModule.provide returns. Changing either one
     * without the other leaves the set entry and the map entry out of step.
     */
    @Binds
    @IntoMap
    @StringKey("ru.valdazo.ticktime.presentation.screen.profileflow.phoneNumber.PhoneNumberViewModel")
    public abstract ViewModel binds(PhoneNumberViewModel viewModel);
  }
}
