/*
 * Creates SMSCodeViewModel objects for Dagger from three providers: login repository, address
 * repository and saved-state handle. The constructor and create only store the providers; each get
 * then asks every provider for a value and passes the three to newInstance, which calls the view
 * model's constructor.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.smsCode;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.data.repository.AddressRepository;
import ru.valdazo.ticktime.data.repository.LogInRepository;

public final class SMSCodeViewModel_Factory implements Factory<SMSCodeViewModel> {
  private final Provider<LogInRepository> logInRepositoryProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public SMSCodeViewModel_Factory(Provider<LogInRepository> logInRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.logInRepositoryProvider = logInRepositoryProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SMSCodeViewModel get() {
    // Java evaluates these arguments left to right, so the providers are queried in field order;
    // every call builds a fresh view model, while sharing of the repositories depends on the
    // providers given.
    return newInstance(logInRepositoryProvider.get(), addressRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static SMSCodeViewModel_Factory create(
      Provider<LogInRepository> logInRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SMSCodeViewModel_Factory(logInRepositoryProvider, addressRepositoryProvider, savedStateHandleProvider);
  }

  public static SMSCodeViewModel newInstance(LogInRepository logInRepository,
      AddressRepository addressRepository, SavedStateHandle savedStateHandle) {
    return new SMSCodeViewModel(logInRepository, addressRepository, savedStateHandle);
  }
}
