/*
 * Two modules share the AppConfigViewModel.class key. KeyModule puts a constant true into a
 * Boolean map, and BindsModule puts the view model, typed as ViewModel, into a ViewModel map.
 */
package com.android.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

// Hilt modules that register AppConfigViewModel in the view model maps.
public final class AppConfigViewModel_HiltModules {
  private AppConfigViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(AppConfigViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {}

    /**
     * Has no body; Dagger supplies the argument from the AppConfigViewModel binding and stores it
     * unchanged as a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AppConfigViewModel.class)
    public abstract ViewModel binds(AppConfigViewModel input);
  }
}
