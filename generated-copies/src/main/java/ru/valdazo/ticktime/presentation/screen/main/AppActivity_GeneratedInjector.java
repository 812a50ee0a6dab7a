/*
 * Declares the method Hilt calls to inject dependencies into an AppActivity.
 */
package ru.valdazo.ticktime.presentation.screen.main;

public interface AppActivity_GeneratedInjector {
  void injectAppActivity(AppActivity appActivity);
}
