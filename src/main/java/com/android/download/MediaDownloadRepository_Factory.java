/*
 * Creates MediaDownloadRepository instances from a Context, a DownloadManager and a PrefManager.
 * On every call, get fetches all three from their providers and hands them to newInstance, which
 * invokes the constructor. create builds the factory itself from the three providers.
 */
package com.android.download;

import android.content.Context;

import androidx.media3.exoplayer.offline.DownloadManager;

import com.api.PrefManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaDownloadRepository_Factory implements Factory<MediaDownloadRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<PrefManager> prefManagerProvider;

  public MediaDownloadRepository_Factory(Provider<Context> contextProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.contextProvider = contextProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public MediaDownloadRepository get() {
    // The order context, manager, prefs mirrors the repository constructor. Swapping the two
    // non-context providers would not compile, since their types differ.
    return newInstance(contextProvider.get(), downloadManagerProvider.get(), prefManagerProvider.get());
  }

  public static MediaDownloadRepository_Factory create(Provider<Context> contextProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<PrefManager> prefManagerProvider) {
    return new MediaDownloadRepository_Factory(contextProvider, downloadManagerProvider, prefManagerProvider);
  }

  public static MediaDownloadRepository newInstance(Context context,
      DownloadManager downloadManager, PrefManager prefManager) {
    return new MediaDownloadRepository(context, downloadManager, prefManager);
  }
}
