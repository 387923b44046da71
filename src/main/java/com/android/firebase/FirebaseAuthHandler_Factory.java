/*
 * Supplies FirebaseAuthHandler objects built from a Context and an AppDatabase. get takes one
 * value from each provider per call and forwards them to newInstance, which invokes the
 * two-argument constructor. create wraps the providers into a factory.
 */
package com.android.firebase;

import android.content.Context;

import com.api.database.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseAuthHandler_Factory implements Factory<FirebaseAuthHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  public FirebaseAuthHandler_Factory(Provider<Context> contextProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.contextProvider = contextProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public FirebaseAuthHandler get() {
    // The context is resolved before the database, which matches the constructor's parameter
    // order.
    return newInstance(contextProvider.get(), appDatabaseProvider.get());
  }

  public static FirebaseAuthHandler_Factory create(Provider<Context> contextProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    return new FirebaseAuthHandler_Factory(contextProvider, appDatabaseProvider);
  }

  public static FirebaseAuthHandler newInstance(Context context, AppDatabase appDatabase) {
    return new FirebaseAuthHandler(context, appDatabase);
  }
}
