/*
 * Exposes the KeyModule entry for AppConfigViewModel as a Dagger Factory. get() boxes the result
 * of provide(), which forwards to the module's static method, and create() returns one shared
 * instance.
 */
package com.android.viewmodel;

import dagger.internal.Factory;

public final class AppConfigViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppConfigViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppConfigViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, on the first create() call, so the instance is built
   * lazily and without extra locking.
   */
  private static final class InstanceHolder {
    private static final AppConfigViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppConfigViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
