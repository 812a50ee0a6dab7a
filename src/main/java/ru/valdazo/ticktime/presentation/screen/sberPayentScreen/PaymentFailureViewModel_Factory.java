/*
 * Creates PaymentFailureViewModel for Dagger from a provider of ContactsRepository: create() wraps
 * the provider in a new factory, and get() fetches a repository from it per call before handing it
 * to newInstance(), which calls the constructor.
 */
package ru.valdazo.ticktime.presentation.screen.sberPayentScreen;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.data.repository.ContactsRepository;

public final class PaymentFailureViewModel_Factory implements Factory<PaymentFailureViewModel> {
  private final Provider<ContactsRepository> contactsRepositoryProvider;

  public PaymentFailureViewModel_Factory(
      Provider<ContactsRepository> contactsRepositoryProvider) {
    this.contactsRepositoryProvider = contactsRepositoryProvider;
  }

  /**
   * Every call yields a separate view model; the provider decides whether the repository is
   * shared.
   */
  @Override
  public PaymentFailureViewModel get() {
    return newInstance(contactsRepositoryProvider.get());
  }

  public static PaymentFailureViewModel_Factory create(
      Provider<ContactsRepository> contactsRepositoryProvider) {
    return new PaymentFailureViewModel_Factory(contactsRepositoryProvider);
  }

  public static PaymentFailureViewModel newInstance(ContactsRepository contactsRepository) {
    return new PaymentFailureViewModel(contactsRepository);
  }
}
