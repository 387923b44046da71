/*
 * Assembles a media3 DownloadManager from a Context, a DatabaseProvider and a SimpleCache, and
 * leaves the construction itself to MediaDownloadModule's INSTANCE. On every call, get pulls all
 * three values from their providers and passes them to the static provideDownloadManager. The
 * cache it receives is whatever the SimpleCache provider yields, and this class adds no scoping of
 * its own.
 */
package com.android.appmodules;

import android.content.Context;

import androidx.media3.database.DatabaseProvider;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.offline.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaDownloadModule_ProvideDownloadManagerFactory implements Factory<DownloadManager> {
  private final Provider<Context> contextProvider;

  private final Provider<DatabaseProvider> databaseProvider;

  private final Provider<SimpleCache> cacheProvider;

  public MediaDownloadModule_ProvideDownloadManagerFactory(Provider<Context> contextProvider,
      Provider<DatabaseProvider> databaseProvider, Provider<SimpleCache> cacheProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public DownloadManager get() {
    // The providers are resolved in parameter order: context first, then database, then cache.
    return provideDownloadManager(contextProvider.get(), databaseProvider.get(), cacheProvider.get());
  }

  public static MediaDownloadModule_ProvideDownloadManagerFactory create(
      Provider<Context> contextProvider, Provider<DatabaseProvider> databaseProvider,
      Provider<SimpleCache> cacheProvider) {
    return new MediaDownloadModule_ProvideDownloadManagerFactory(contextProvider, databaseProvider, cacheProvider);
  }

  public static DownloadManager provideDownloadManager(Context context,
      DatabaseProvider databaseProvider, SimpleCache cache) {
    // A null DownloadManager from the module is rejected here by throwing, so it is never
    // returned.
    return Preconditions.checkNotNullFromProvides(MediaDownloadModule.INSTANCE.provideDownloadManager(context, databaseProvider, cache));
  }
}
