/*
 * Supplies DownloadTracker instances by pairing a DownloadManager with a Context. get resolves
 * both providers on each call and forwards them to newInstance, which calls the constructor
 * directly. create and newInstance let callers build either the factory or a tracker without going
 * through get.
 */
package com.android.download;

import android.content.Context;

import androidx.media3.exoplayer.offline.DownloadManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadTracker_Factory implements Factory<DownloadTracker> {
  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<Context> contextProvider;

  public DownloadTracker_Factory(Provider<DownloadManager> downloadManagerProvider,
      Provider<Context> contextProvider) {
    this.downloadManagerProvider = downloadManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadTracker get() {
    // The argument order must match the DownloadTracker constructor: the manager first, then the
    // context.
    return newInstance(downloadManagerProvider.get(), contextProvider.get());
  }

  public static DownloadTracker_Factory create(
      Provider<DownloadManager> downloadManagerProvider, Provider<Context> contextProvider) {
    return new DownloadTracker_Factory(downloadManagerProvider, contextProvider);
  }

  public static DownloadTracker newInstance(DownloadManager downloadManager, Context context) {
    return new DownloadTracker(downloadManager, context);
  }
}
