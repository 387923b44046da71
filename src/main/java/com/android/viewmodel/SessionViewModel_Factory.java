/*
 * Builds SessionViewModel instances for Dagger from a TokenRepositoryImpl, a PrefManager, an
 * AppDatabase and a Context. The four providers are stored at construction and resolved only
 * inside get. get runs on every request and passes the results to newInstance, so each call gives
 * a new view model.
 */
package com.android.viewmodel;

import android.content.Context;

import com.api.PrefManager;
import com.api.RepositoryImpl.TokenRepositoryImpl;
import com.api.database.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionViewModel_Factory implements Factory<SessionViewModel> {
  /**
   * Supplies a TokenRepositoryImpl, which becomes the view model's first constructor argument.
   */
  private final Provider<TokenRepositoryImpl> subscriberRepositoryProvider;

  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<Context> contextProvider;

  public SessionViewModel_Factory(
      Provider<TokenRepositoryImpl> subscriberRepositoryProvider,
      Provider<PrefManager> prefManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<Context> contextProvider) {
    this.subscriberRepositoryProvider = subscriberRepositoryProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionViewModel get() {
    // If any of the four providers throws, the exception propagates and no view model is built.
    return newInstance(subscriberRepositoryProvider.get(), prefManagerProvider.get(), appDatabaseProvider.get(), contextProvider.get());
  }

  public static SessionViewModel_Factory create(
      Provider<TokenRepositoryImpl> subscriberRepositoryProvider,
      Provider<PrefManager> prefManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<Context> contextProvider) {
    return new SessionViewModel_Factory(subscriberRepositoryProvider, prefManagerProvider, appDatabaseProvider, contextProvider);
  }

  /**
   * Direct construction path for callers that already hold the four objects.
   */
  public static SessionViewModel newInstance(TokenRepositoryImpl subscriberRepository,
      PrefManager prefManager, AppDatabase appDatabase, Context context) {
    return new SessionViewModel(subscriberRepository, prefManager, appDatabase, context);
  }
}
