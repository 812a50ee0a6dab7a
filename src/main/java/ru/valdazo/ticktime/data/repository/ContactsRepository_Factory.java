/*
 * Lets Dagger build ContactsRepository from an ApiService provider. get() resolves the service and
 * newInstance calls the constructor with it.
 */
package ru.valdazo.ticktime.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.valdazo.ticktime.api.ApiService;

public final class ContactsRepository_Factory implements Factory<ContactsRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public ContactsRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ContactsRepository get() {
    return newInstance(apiServiceProvider.get());
  }

  /**
   * Only stores the provider; no ApiService is resolved until get() runs, and each get() yields a
   * new repository.
   */
  public static ContactsRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new ContactsRepository_Factory(apiServiceProvider);
  }

  public static ContactsRepository newInstance(ApiService apiService) {
    return new ContactsRepository(apiService);
  }
}
