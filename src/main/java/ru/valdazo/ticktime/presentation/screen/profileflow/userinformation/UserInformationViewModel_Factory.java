/*
 * Builds UserInformationViewModel instances for Dagger from four providers for the user, auth,
 * address and contacts repositories. create or the constructor keeps the providers without calling
 * them; get resolves all four on each call and passes them to newInstance, which invokes the view
 * model constructor directly.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.data.repository.AddressRepository;
import ru.valdazo.ticktime.data.repository.AuthRepository;
import ru.valdazo.ticktime.data.repository.ContactsRepository;
import ru.valdazo.ticktime.data.repository.UserRepository;

public final class UserInformationViewModel_Factory implements Factory<UserInformationViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<ContactsRepository> contactsRepositoryProvider;

  public UserInformationViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<ContactsRepository> contactsRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.contactsRepositoryProvider = contactsRepositoryProvider;
  }

  @Override
  public UserInformationViewModel get() {
    // No value is cached: each get queries all four providers again, left to right, and returns a
    // new view model.
    return newInstance(userRepositoryProvider.get(), authRepositoryProvider.get(), addressRepositoryProvider.get(), contactsRepositoryProvider.get());
  }

  public static UserInformationViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<ContactsRepository> contactsRepositoryProvider) {
    return new UserInformationViewModel_Factory(userRepositoryProvider, authRepositoryProvider, addressRepositoryProvider, contactsRepositoryProvider);
  }

  /**
   * newInstance takes ready objects rather than providers, so code holding the four repositories
   * can build the view model without any Provider; the arguments are passed in the constructor's
   * order.
   */
  public static UserInformationViewModel newInstance(UserRepository userRepository,
      AuthRepository authRepository, AddressRepository addressRepository,
      ContactsRepository contactsRepository) {
    return new UserInformationViewModel(userRepository, authRepository, addressRepository, contactsRepository);
  }
}
