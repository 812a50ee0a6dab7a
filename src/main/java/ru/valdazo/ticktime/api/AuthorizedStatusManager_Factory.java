/*
 * Creates AuthorizedStatusManager objects with the no-argument constructor, a new one on each
 * get(). The factory itself holds no state, so create() returns a single shared factory kept in
 * InstanceHolder.
 */
package ru.valdazo.ticktime.api;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthorizedStatusManager_Factory implements Factory<AuthorizedStatusManager> {
  @Override
  public AuthorizedStatusManager get() {
    return newInstance();
  }

  public static AuthorizedStatusManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AuthorizedStatusManager newInstance() {
    return new AuthorizedStatusManager();
  }

  private static final class InstanceHolder {
    private static final AuthorizedStatusManager_Factory INSTANCE = new AuthorizedStatusManager_Factory();
  }
}
