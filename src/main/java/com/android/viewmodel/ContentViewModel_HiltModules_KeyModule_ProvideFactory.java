/*
 * Wraps ContentViewModel's KeyModule entry as a Dagger Factory. get() returns the boxed result of
 * provide(), which delegates to the module's static method, and create() always returns the same
 * lazily created instance.
 */
package com.android.viewmodel;

import dagger.internal.Factory;

public final class ContentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ContentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ContentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loading this nested class on the first create() call creates the single instance, and the JVM
   * guarantees that happens only once.
   */
  private static final class InstanceHolder {
    private static final ContentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ContentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
