/*
 * Builds LicenseRenewalWorker objects by mixing arguments supplied per call with injected ones.
 * Unlike the other factories here, it does not implement Factory, because a worker needs a Context
 * and WorkerParameters that get must receive from its caller. get fills the other four
 * dependencies from providers, and newInstance then calls the six-argument constructor. create
 * only wraps the four providers.
 */
package com.android.download;

import android.content.Context;

import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.work.WorkerParameters;

import com.api.PrefManager;
import com.api.RepositoryImpl.ContentRepositoryImpl;
import com.api.database.AppDatabase;

import javax.inject.Provider;

public final class LicenseRenewalWorker_Factory {
  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<ContentRepositoryImpl> contentRepositoryImplProvider;

  public LicenseRenewalWorker_Factory(Provider<DownloadManager> downloadManagerProvider,
      Provider<PrefManager> prefManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<ContentRepositoryImpl> contentRepositoryImplProvider) {
    this.downloadManagerProvider = downloadManagerProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.contentRepositoryImplProvider = contentRepositoryImplProvider;
  }

  /**
   * Each call resolves DownloadManager, PrefManager, AppDatabase and ContentRepositoryImpl again
   * from their providers, so whether they are shared is decided by those providers, not here.
   */
  public LicenseRenewalWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params, downloadManagerProvider.get(), prefManagerProvider.get(), appDatabaseProvider.get(), contentRepositoryImplProvider.get());
  }

  public static LicenseRenewalWorker_Factory create(
      Provider<DownloadManager> downloadManagerProvider, Provider<PrefManager> prefManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<ContentRepositoryImpl> contentRepositoryImplProvider) {
    return new LicenseRenewalWorker_Factory(downloadManagerProvider, prefManagerProvider, appDatabaseProvider, contentRepositoryImplProvider);
  }

  public static LicenseRenewalWorker newInstance(Context context, WorkerParameters params,
      DownloadManager downloadManager, PrefManager prefManager, AppDatabase appDatabase,
      ContentRepositoryImpl contentRepositoryImpl) {
    // The context and params from the caller come first, followed by the four injected values in
    // the order the constructor declares them.
    return new LicenseRenewalWorker(context, params, downloadManager, prefManager, appDatabase, contentRepositoryImpl);
  }
}
