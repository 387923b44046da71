/*
 * Creates DiscoverViewModel from a content repository provider and a preference manager provider.
 * get() resolves both and passes them to the static newInstance, which only calls the constructor.
 * create() returns a new factory each time.
 */
package com.android.viewmodel;

import com.api.PrefManager;
import com.api.repository.ContentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscoverViewModel_Factory implements Factory<DiscoverViewModel> {
  private final Provider<ContentRepository> repoProvider;

  private final Provider<PrefManager> prefManagerProvider;

  public DiscoverViewModel_Factory(Provider<ContentRepository> repoProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.repoProvider = repoProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public DiscoverViewModel get() {
    // The repository is fetched before the preference manager, and both are fetched again for
    // every view model built.
    return newInstance(repoProvider.get(), prefManagerProvider.get());
  }

  public static DiscoverViewModel_Factory create(Provider<ContentRepository> repoProvider,
      Provider<PrefManager> prefManagerProvider) {
    return new DiscoverViewModel_Factory(repoProvider, prefManagerProvider);
  }

  public static DiscoverViewModel newInstance(ContentRepository repo, PrefManager prefManager) {
    return new DiscoverViewModel(repo, prefManager);
  }
}
