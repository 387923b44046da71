/*
 * Puts EpgViewModel into two multibound maps under one lazy class key. KeyModule supplies a
 * constant true for the Boolean map, and BindsModule supplies the view model for the ViewModel
 * map.
 */
package com.android.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

// Hilt modules that register EpgViewModel in the view model maps.
public final class EpgViewModel_HiltModules {
  private EpgViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(EpgViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {}

    /**
     * Dagger provides the argument from the EpgViewModel binding and stores it as a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(EpgViewModel.class)
    public abstract ViewModel binds(EpgViewModel input);
  }
}
