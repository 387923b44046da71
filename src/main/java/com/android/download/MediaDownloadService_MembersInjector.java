/*
 * Fills the injectedDownloadManager and prefManager fields of a MediaDownloadService that has
 * already been constructed. injectMembers resolves each provider and routes the value through a
 * static setter. Those setters can also be called on their own by code that already has the
 * values.
 */
package com.android.download;

import androidx.media3.exoplayer.offline.DownloadManager;

import com.api.PrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaDownloadService_MembersInjector implements MembersInjector<MediaDownloadService> {
  private final Provider<DownloadManager> injectedDownloadManagerProvider;

  private final Provider<PrefManager> prefManagerProvider;

  public MediaDownloadService_MembersInjector(
      Provider<DownloadManager> injectedDownloadManagerProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.injectedDownloadManagerProvider = injectedDownloadManagerProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<MediaDownloadService> create(
      Provider<DownloadManager> injectedDownloadManagerProvider,
      Provider<PrefManager> prefManagerProvider) {
    return new MediaDownloadService_MembersInjector(injectedDownloadManagerProvider, prefManagerProvider);
  }

  @Override
  public void injectMembers(MediaDownloadService instance) {
    // The manager is set before the preferences, and neither setter checks for null, so a null
    // from a provider is stored as is.
    injectInjectedDownloadManager(instance, injectedDownloadManagerProvider.get());
    injectPrefManager(instance, prefManagerProvider.get());
  }

  public static void injectInjectedDownloadManager(MediaDownloadService instance,
      DownloadManager injectedDownloadManager) {
    // Assigning the field directly requires it to be visible from this package, so it cannot be
    // private.
    instance.injectedDownloadManager = injectedDownloadManager;
  }

  public static void injectPrefManager(MediaDownloadService instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
