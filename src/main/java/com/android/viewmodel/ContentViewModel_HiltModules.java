/*
 * Places DetailsScreenViewModel in two multibound maps under the same lazy class key: a Boolean
 * map fed by KeyModule and a ViewModel map fed by BindsModule.
 */
package com.android.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

// Hilt modules that register ContentViewModel in the view model maps.
public final class ContentViewModel_HiltModules {
  private ContentViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ContentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ContentViewModel.class)
    public abstract ViewModel binds(ContentViewModel input);
  }
}
