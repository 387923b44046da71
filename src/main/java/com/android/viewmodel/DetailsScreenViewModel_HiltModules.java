/*
 * Both nested modules use DetailsScreenViewModel.class as their map key. KeyModule adds a constant
 * true to a Boolean map, and BindsModule adds the view model, seen as a ViewModel, to a ViewModel
 * map.
 */
package com.android.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

// Hilt modules that register DetailsScreenViewModel in the view model maps.
public final class DetailsScreenViewModel_HiltModules {
  private DetailsScreenViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(DetailsScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {}

    /**
     * Dagger fills this from the DetailsScreenViewModel binding; no code runs here.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DetailsScreenViewModel.class)
    public abstract ViewModel binds(DetailsScreenViewModel input);
  }
}
