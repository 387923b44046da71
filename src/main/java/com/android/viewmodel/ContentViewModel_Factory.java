/*
 * Builds ContentViewModel instances from eight providers. create() wraps the providers in a new
 * factory. Each get() resolves them all at that moment and passes them to the static newInstance,
 * which only calls the constructor. newInstance can also be called directly with values already in
 * hand.
 */
package com.android.viewmodel;

import android.content.Context;

import com.android.chromecast.CastManager;
import com.android.download.DownloadTracker;
import com.android.download.MediaDownloadRepository;
import com.android.firebase.FireStoreContract;
import com.api.PrefManager;
import com.api.database.AppDatabase;
import com.api.repository.ContentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Fields are kept in constructor-argument order, and get() relies on that order when it passes
 * their values to newInstance.
 */
public final class ContentViewModel_Factory implements Factory<ContentViewModel> {
  private final Provider<ContentRepository> repoProvider;

  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<FireStoreContract> fireStoreContractProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CastManager> castManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<DownloadTracker> downloadTrackerProvider;

  private final Provider<MediaDownloadRepository> mediaDownloadRepositoryProvider;

  /**
   * Keeps the references without null checks, so a missing provider shows up as a
   * NullPointerException on the first get(), not at construction.
   */
  public ContentViewModel_Factory(Provider<ContentRepository> repoProvider,
      Provider<PrefManager> prefManagerProvider,
      Provider<FireStoreContract> fireStoreContractProvider, Provider<Context> contextProvider,
      Provider<CastManager> castManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<DownloadTracker> downloadTrackerProvider,
      Provider<MediaDownloadRepository> mediaDownloadRepositoryProvider) {
    this.repoProvider = repoProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.fireStoreContractProvider = fireStoreContractProvider;
    this.contextProvider = contextProvider;
    this.castManagerProvider = castManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.downloadTrackerProvider = downloadTrackerProvider;
    this.mediaDownloadRepositoryProvider = mediaDownloadRepositoryProvider;
  }

  @Override
  public ContentViewModel get() {
    // Resolves the providers left to right, from repoProvider to mediaDownloadRepositoryProvider,
    // on every call. Two get() calls produce two view models, and whether their dependencies are
    // shared depends on each binding's scope. An exception from any provider stops the build
    // before the constructor runs.
    return newInstance(repoProvider.get(), prefManagerProvider.get(), fireStoreContractProvider.get(), contextProvider.get(), castManagerProvider.get(), appDatabaseProvider.get(), downloadTrackerProvider.get(), mediaDownloadRepositoryProvider.get());
  }

  /**
   * Allocates a fresh factory each time; callers that need one shared factory must keep the result
   * themselves.
   */
  public static ContentViewModel_Factory create(Provider<ContentRepository> repoProvider,
      Provider<PrefManager> prefManagerProvider,
      Provider<FireStoreContract> fireStoreContractProvider, Provider<Context> contextProvider,
      Provider<CastManager> castManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<DownloadTracker> downloadTrackerProvider,
      Provider<MediaDownloadRepository> mediaDownloadRepositoryProvider) {
    return new ContentViewModel_Factory(repoProvider, prefManagerProvider, fireStoreContractProvider, contextProvider, castManagerProvider, appDatabaseProvider, downloadTrackerProvider, mediaDownloadRepositoryProvider);
  }

  /**
   * Plain constructor call with no extra logic, so every dependency arrives exactly as the caller
   * passed it.
   */
  public static ContentViewModel newInstance(ContentRepository repo, PrefManager prefManager,
      FireStoreContract fireStoreContract, Context context, CastManager castManager,
      AppDatabase appDatabase, DownloadTracker downloadTracker,
      MediaDownloadRepository mediaDownloadRepository) {
    return new ContentViewModel(repo, prefManager, fireStoreContract, context, castManager, appDatabase, downloadTracker, mediaDownloadRepository);
  }
}
