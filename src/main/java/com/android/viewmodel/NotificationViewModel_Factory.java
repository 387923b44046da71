/*
 * Builds NotificationViewModel from providers for a preference manager, an app database and a
 * Context. create() wraps them in a new factory. Each get() resolves all three in that order and
 * passes them to the static newInstance, which only calls the constructor.
 */
package com.android.viewmodel;

import android.content.Context;

import com.api.PrefManager;
import com.api.database.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationViewModel_Factory implements Factory<NotificationViewModel> {
  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<Context> contextProvider;

  /**
   * Stores the providers without null checks, so a missing one fails with a NullPointerException
   * at get(), not here.
   */
  public NotificationViewModel_Factory(Provider<PrefManager> prefManagerProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<Context> contextProvider) {
    this.prefManagerProvider = prefManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationViewModel get() {
    // Each call fetches fresh values from all three providers and yields a separate view model. If
    // a provider throws, the view model is not built.
    return newInstance(prefManagerProvider.get(), appDatabaseProvider.get(), contextProvider.get());
  }

  public static NotificationViewModel_Factory create(Provider<PrefManager> prefManagerProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<Context> contextProvider) {
    return new NotificationViewModel_Factory(prefManagerProvider, appDatabaseProvider, contextProvider);
  }

  public static NotificationViewModel newInstance(PrefManager prefManager, AppDatabase appDatabase,
      Context context) {
    return new NotificationViewModel(prefManager, appDatabase, context);
  }
}
