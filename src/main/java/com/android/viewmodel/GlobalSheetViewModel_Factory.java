/*
 * Builds GlobalSheetViewModel, which needs no dependencies. create() returns a single lazily held
 * factory, and every get() constructs a new view model through newInstance.
 */
package com.android.viewmodel;

import dagger.internal.Factory;

public final class GlobalSheetViewModel_Factory implements Factory<GlobalSheetViewModel> {
  @Override
  public GlobalSheetViewModel get() {
    return newInstance();
  }

  public static GlobalSheetViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GlobalSheetViewModel newInstance() {
    return new GlobalSheetViewModel();
  }

  /**
   * The JVM creates the factory once, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final GlobalSheetViewModel_Factory INSTANCE = new GlobalSheetViewModel_Factory();
  }
}
