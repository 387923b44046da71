/*
 * Adapts the static KeyModule method for DetailsScreenViewModel into a Dagger Factory. get() boxes
 * whatever provide() returns, and create() hands out one instance shared by all callers.
 */
package com.android.viewmodel;

import dagger.internal.Factory;

public final class DetailsScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DetailsScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DetailsScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized by the JVM on the first access from create(), once and with thread safety.
   */
  private static final class InstanceHolder {
    private static final DetailsScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DetailsScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
