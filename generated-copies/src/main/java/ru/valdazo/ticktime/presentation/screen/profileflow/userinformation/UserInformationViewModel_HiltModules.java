/*
 * Registers UserInformationViewModel with Dagger twice over: BindsModule maps the class-name
 * string to the view model inside a map of ViewModel, and KeyModule contributes the same string to
 * a set of strings.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class UserInformationViewModel_HiltModules {
  private UserInformationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.valdazo.ticktime.presentation.screen.profileflow.userinformation.UserInformationViewModel")
    public abstract ViewModel binds(UserInformationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns the same text as the StringKey on binds, so edit the two together.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "ru.valdazo.ticktime.presentation.screen.profileflow.userinformation.UserInformationViewModel";
    }
  }
}
