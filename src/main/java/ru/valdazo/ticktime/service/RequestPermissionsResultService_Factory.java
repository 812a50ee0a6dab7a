/*
 * Creates RequestPermissionsResultService instances, which take no dependencies; because the
 * factory holds no state, create hands out one shared factory.
 */
package ru.valdazo.ticktime.service;

import dagger.internal.Factory;

public final class RequestPermissionsResultService_Factory implements Factory<RequestPermissionsResultService> {
  @Override
  public RequestPermissionsResultService get() {
    return newInstance();
  }

  public static RequestPermissionsResultService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RequestPermissionsResultService newInstance() {
    return new RequestPermissionsResultService();
  }

  /**
   * Holder idiom: INSTANCE is built only when this class is first loaded, on the first create
   * call, and class initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final RequestPermissionsResultService_Factory INSTANCE = new RequestPermissionsResultService_Factory();
  }
}
