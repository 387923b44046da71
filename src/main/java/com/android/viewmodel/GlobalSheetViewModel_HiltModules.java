/*
 * Registers GlobalSheetViewModel.class in two maps: KeyModule adds a constant true to a Boolean
 * map, and BindsModule adds the view model, typed as ViewModel, to a ViewModel map.
 */
package com.android.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

// Hilt modules that register GlobalSheetViewModel in the view model maps.
public final class GlobalSheetViewModel_HiltModules {
  private GlobalSheetViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(GlobalSheetViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {}

    /**
     * The body is left to Dagger, which supplies the GlobalSheetViewModel binding and stores it
     * unchanged.
     */
    @Binds
    @IntoMap
    @LazyClassKey(GlobalSheetViewModel.class)
    public abstract ViewModel binds(GlobalSheetViewModel input);
  }
}
