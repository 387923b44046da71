/*
 * Registers PlayerScreenViewModel with Dagger under its class key. BindsModule adds it to a map of
 * ViewModel values, and KeyModule adds a boolean entry to a map under the same key.
 */
package com.android.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlayerScreenViewModel_HiltModules {
  private PlayerScreenViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PlayerScreenViewModel.class)
    public abstract ViewModel binds(PlayerScreenViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PlayerScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
