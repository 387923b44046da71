/*
 * Builds FirebaseContract objects for Dagger injection. The factory keeps four providers. On each
 * get() call it asks every provider for a value and hands the four values, in a fixed order, to
 * newInstance, which calls the constructor. create() only wraps the providers into a factory.
 */
package com.melvebex.vlive.android.firebase;

import android.content.Context;

import com.api.PrefManager;
import com.api.database.AppDatabase;
import com.api.database.UserAvailabilityCheck;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseContract_Factory implements Factory<FirebaseContract> {
  private final Provider<Context> contextProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<UserAvailabilityCheck> userAvailabilityCheckProvider;

  public FirebaseContract_Factory(Provider<Context> contextProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<PrefManager> prefManagerProvider,
      Provider<UserAvailabilityCheck> userAvailabilityCheckProvider) {
    this.contextProvider = contextProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.userAvailabilityCheckProvider = userAvailabilityCheckProvider;
  }

  @Override
  public FirebaseContract get() {
    // The providers are queried in constructor order. Each call yields a new FirebaseContract,
    // though the dependencies may be shared if their providers return the same instance.
    return newInstance(contextProvider.get(), appDatabaseProvider.get(), prefManagerProvider.get(), userAvailabilityCheckProvider.get());
  }

  public static FirebaseContract_Factory create(Provider<Context> contextProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<PrefManager> prefManagerProvider,
      Provider<UserAvailabilityCheck> userAvailabilityCheckProvider) {
    return new FirebaseContract_Factory(contextProvider, appDatabaseProvider, prefManagerProvider, userAvailabilityCheckProvider);
  }

  /**
   * Usable without providers when the four dependencies are already resolved.
   */
  public static FirebaseContract newInstance(Context context, AppDatabase appDatabase, PrefManager prefManager, UserAvailabilityCheck userAvailabilityCheck) {
    return new FirebaseContract(context, appDatabase, prefManager, userAvailabilityCheck);
  }
}
