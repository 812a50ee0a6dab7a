/*
 * Registers ContactsViewModel for Hilt through two Dagger modules: BindsModule contributes the
 * instance to a string-keyed map of ViewModels, and KeyModule contributes the same fully qualified
 * class name to a set of strings.
 */
package ru.valdazo.ticktime.presentation.screen.contacts;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ContactsViewModel_HiltModules {
  private ContactsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.valdazo.ticktime.presentation.screen.contacts.ContactsViewModel")
    public abstract ViewModel binds(ContactsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Has to match the @StringKey in BindsModule exactly.
      return "ru.valdazo.ticktime.presentation.screen.contacts.ContactsViewModel";
    }
  }
}
