/*
 * Creates PhoneNumberViewModel for Dagger from a single stored LogInRepository provider. Each
 * get() resolves that provider and passes the result to newInstance, which calls the constructor.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.phoneNumber;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.data.repository.LogInRepository;

public final class PhoneNumberViewModel_Factory implements Factory<PhoneNumberViewModel> {
  private final Provider<LogInRepository> logInRepositoryProvider;

  public PhoneNumberViewModel_Factory(Provider<LogInRepository> logInRepositoryProvider) {
    this.logInRepositoryProvider = logInRepositoryProvider;
  }

  @Override
  public PhoneNumberViewModel get() {
    // Resolves the repository anew on each call, so every call returns a new view model.
    return newInstance(logInRepositoryProvider.get());
  }

  public static PhoneNumberViewModel_Factory create(
      Provider<LogInRepository> logInRepositoryProvider) {
    return new PhoneNumberViewModel_Factory(logInRepositoryProvider);
  }

  /**
   * Builds the view model from an existing repository without going through the provider.
   */
  public static PhoneNumberViewModel newInstance(LogInRepository logInRepository) {
    return new PhoneNumberViewModel(logInRepository);
  }
}
