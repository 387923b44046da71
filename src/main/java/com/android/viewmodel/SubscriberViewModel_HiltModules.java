/*
 * Registers SubscriberViewModel with Dagger under its class key. BindsModule adds it to a map of
 * ViewModel values, and KeyModule adds a boolean entry under the same key.
 */
package com.android.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SubscriberViewModel_HiltModules {
  private SubscriberViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SubscriberViewModel.class)
    public abstract ViewModel binds(SubscriberViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SubscriberViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
