/*
 * Maps NotificationViewModel.class in two multibound maps: KeyModule contributes a constant true
 * for the Boolean map, and BindsModule contributes the view model, typed as ViewModel, for the
 * ViewModel map.
 */
package com.android.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

// Hilt modules that register NotificationViewModel in the view model maps.
public final class NotificationViewModel_HiltModules {
  private NotificationViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(NotificationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {}

    /**
     * No code runs here; Dagger supplies the NotificationViewModel binding and stores it unchanged
     * as a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(NotificationViewModel.class)
    public abstract ViewModel binds(NotificationViewModel input);
  }
}
