/*
 * Registers SMSCodeViewModel with Dagger in two ways: BindsModule puts the view model into a map
 * of ViewModel keyed by its class name, and KeyModule adds that same class name to a set of
 * strings.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.smsCode;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SMSCodeViewModel_HiltModules {
  private SMSCodeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key repeats the string KeyModule.provide returns, so change the two together.
     */
    @Binds
    @IntoMap
    @StringKey("ru.valdazo.ticktime.presentation.screen.profileflow.smsCode.SMSCodeViewModel")
    public abstract ViewModel binds(SMSCodeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "ru.valdazo.ticktime.presentation.screen.profileflow.smsCode.SMSCodeViewModel";
    }
  }
}
