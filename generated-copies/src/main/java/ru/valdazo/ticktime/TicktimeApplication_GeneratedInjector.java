/*
 * Lets the root component inject members into the TicktimeApplication instance.
 */
package ru.valdazo.ticktime;

public interface TicktimeApplication_GeneratedInjector {
  void injectTicktimeApplication(TicktimeApplication ticktimeApplication);
}
