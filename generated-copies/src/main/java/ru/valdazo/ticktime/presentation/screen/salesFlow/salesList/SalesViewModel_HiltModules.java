/*
 * Registers SalesViewModel with Dagger multibindings: BindsModule binds the injected instance into
 * a ViewModel map under its fully qualified class name, while KeyModule contributes that same name
 * to a set of strings.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.salesList;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SalesViewModel_HiltModules {
  private SalesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.valdazo.ticktime.presentation.screen.salesFlow.salesList.SalesViewModel")
    public abstract ViewModel binds(SalesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Must stay identical to the StringKey above so the set and map entries agree.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "ru.valdazo.ticktime.presentation.screen.salesFlow.salesList.SalesViewModel";
    }
  }
}
