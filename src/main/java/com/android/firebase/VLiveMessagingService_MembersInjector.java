/*
 * Sets the appDatabase field on a VLiveMessagingService that was built elsewhere. injectMembers
 * reads the provider once per call and passes the value to the static injectAppDatabase, which
 * assigns it directly.
 */
package com.android.firebase;

import com.api.database.AppDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VLiveMessagingService_MembersInjector implements MembersInjector<VLiveMessagingService> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public VLiveMessagingService_MembersInjector(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static MembersInjector<VLiveMessagingService> create(
      Provider<AppDatabase> appDatabaseProvider) {
    return new VLiveMessagingService_MembersInjector(appDatabaseProvider);
  }

  @Override
  public void injectMembers(VLiveMessagingService instance) {
    injectAppDatabase(instance, appDatabaseProvider.get());
  }

  public static void injectAppDatabase(VLiveMessagingService instance,
      AppDatabase appDatabase) {
    // The field must be non-private for this class to write it, and a null value is stored without
    // a check.
    instance.appDatabase = appDatabase;
  }
}
