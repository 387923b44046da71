/*
 * Produces FireStoreContract objects from a Context, an AppDatabase and a PrefManager. get
 * resolves the three providers on each call and passes them to newInstance, which calls the
 * constructor with them in that same order. create is the static entry point that wraps the
 * providers into a factory.
 */
package com.android.firebase;

import android.content.Context;

import com.api.PrefManager;
import com.api.database.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FireStoreContract_Factory implements Factory<FireStoreContract> {
  private final Provider<Context> contextProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<PrefManager> prefManagerProvider;

  public FireStoreContract_Factory(Provider<Context> contextProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<PrefManager> prefManagerProvider) {
    this.contextProvider = contextProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public FireStoreContract get() {
    // A constructor call cannot return null, so no checkNotNullFromProvides wrapper is used here,
    // unlike the module-backed factories.
    return newInstance(contextProvider.get(), appDatabaseProvider.get(), prefManagerProvider.get());
  }

  public static FireStoreContract_Factory create(Provider<Context> contextProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<PrefManager> prefManagerProvider) {
    return new FireStoreContract_Factory(contextProvider, appDatabaseProvider, prefManagerProvider);
  }

  public static FireStoreContract newInstance(Context context, AppDatabase appDatabase,
      PrefManager prefManager) {
    return new FireStoreContract(context, appDatabase, prefManager);
  }
}
