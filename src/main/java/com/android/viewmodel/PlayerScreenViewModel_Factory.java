/*
 * Builds PlayerScreenViewModel instances for Dagger from seven dependencies: a ContentRepository,
 * PrefManager, FireStoreContract, media3 SimpleCache, CastManager, Context and AppDatabase. The
 * constructor or create only stores the providers. get resolves all seven on each call and passes
 * them to newInstance, which calls the view model's constructor, so every call returns a new view
 * model. Whether dependencies such as the cache are shared between view models depends on how
 * their providers are scoped, not on this class.
 */
package com.android.viewmodel;

import android.content.Context;

import androidx.media3.datasource.cache.SimpleCache;

import com.android.chromecast.CastManager;
import com.android.firebase.FireStoreContract;
import com.api.PrefManager;
import com.api.database.AppDatabase;
import com.api.repository.ContentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerScreenViewModel_Factory implements Factory<PlayerScreenViewModel> {
  private final Provider<ContentRepository> repoProvider;

  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<FireStoreContract> fireStoreContractProvider;

  /**
   * The SimpleCache is passed on as supplied; this class neither opens nor releases it.
   */
  private final Provider<SimpleCache> cacheProvider;

  private final Provider<CastManager> castManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  public PlayerScreenViewModel_Factory(Provider<ContentRepository> repoProvider,
      Provider<PrefManager> prefManagerProvider,
      Provider<FireStoreContract> fireStoreContractProvider, Provider<SimpleCache> cacheProvider,
      Provider<CastManager> castManagerProvider, Provider<Context> contextProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.repoProvider = repoProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.fireStoreContractProvider = fireStoreContractProvider;
    this.cacheProvider = cacheProvider;
    this.castManagerProvider = castManagerProvider;
    this.contextProvider = contextProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PlayerScreenViewModel get() {
    // The seven get calls run left to right before the constructor; if any provider throws, no
    // view model is created.
    return newInstance(repoProvider.get(), prefManagerProvider.get(), fireStoreContractProvider.get(), cacheProvider.get(), castManagerProvider.get(), contextProvider.get(), appDatabaseProvider.get());
  }

  public static PlayerScreenViewModel_Factory create(Provider<ContentRepository> repoProvider,
      Provider<PrefManager> prefManagerProvider,
      Provider<FireStoreContract> fireStoreContractProvider,
      Provider<SimpleCache> cacheProvider, Provider<CastManager> castManagerProvider,
      Provider<Context> contextProvider, Provider<AppDatabase> appDatabaseProvider) {
    return new PlayerScreenViewModel_Factory(repoProvider, prefManagerProvider, fireStoreContractProvider, cacheProvider, castManagerProvider, contextProvider, appDatabaseProvider);
  }

  /**
   * Lets callers that already hold all seven objects construct the view model without providers.
   */
  public static PlayerScreenViewModel newInstance(ContentRepository repo, PrefManager prefManager,
      FireStoreContract fireStoreContract, SimpleCache cache, CastManager castManager,
      Context context, AppDatabase appDatabase) {
    return new PlayerScreenViewModel(repo, prefManager, fireStoreContract, cache, castManager, context, appDatabase);
  }
}
