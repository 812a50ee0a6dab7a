/*
 * Creates a new NetworkStatusManager on each get() through its no-argument constructor. With no
 * dependencies to hold, every create() call returns one factory instance, built lazily in
 * InstanceHolder.
 */
package ru.valdazo.ticktime.api;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkStatusManager_Factory implements Factory<NetworkStatusManager> {
  @Override
  public NetworkStatusManager get() {
    return newInstance();
  }

  public static NetworkStatusManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NetworkStatusManager newInstance() {
    return new NetworkStatusManager();
  }

  private static final class InstanceHolder {
    private static final NetworkStatusManager_Factory INSTANCE = new NetworkStatusManager_Factory();
  }
}
