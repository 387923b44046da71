/*
 * Builds the SimpleCache through the provideCache method of MediaDownloadModule's INSTANCE, using
 * a Context and a DatabaseProvider taken from injected providers. The instance method get resolves
 * both providers on each call and hands the values to the static provideCache. Callers that
 * already hold the two values can call provideCache directly.
 */
package com.android.appmodules;

import android.content.Context;

import androidx.media3.database.DatabaseProvider;
import androidx.media3.datasource.cache.SimpleCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaDownloadModule_ProvideCacheFactory implements Factory<SimpleCache> {
  private final Provider<Context> contextProvider;

  private final Provider<DatabaseProvider> databaseProvider;

  public MediaDownloadModule_ProvideCacheFactory(Provider<Context> contextProvider,
      Provider<DatabaseProvider> databaseProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SimpleCache get() {
    return provideCache(contextProvider.get(), databaseProvider.get());
  }

  public static MediaDownloadModule_ProvideCacheFactory create(
      Provider<Context> contextProvider, Provider<DatabaseProvider> databaseProvider) {
    return new MediaDownloadModule_ProvideCacheFactory(contextProvider, databaseProvider);
  }

  public static SimpleCache provideCache(Context context, DatabaseProvider databaseProvider) {
    // If the module returns null, this throws instead of passing a null cache on to whatever
    // consumes it.
    return Preconditions.checkNotNullFromProvides(MediaDownloadModule.INSTANCE.provideCache(context, databaseProvider));
  }
}
