/*
 * Builds EpgViewModel from a content repository provider and a preference manager provider.
 * create() wraps them in a new factory, get() resolves both, and the static newInstance calls the
 * constructor.
 */
package com.android.viewmodel;

import com.api.PrefManager;
import com.api.repository.ContentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EpgViewModel_Factory implements Factory<EpgViewModel> {
  private final Provider<ContentRepository> repoProvider;

  private final Provider<PrefManager> prefManagerProvider;

  public EpgViewModel_Factory(Provider<ContentRepository> repoProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.repoProvider = repoProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public EpgViewModel get() {
    // Pulls the repository first and then the preference manager, repeating both calls for each
    // new view model.
    return newInstance(repoProvider.get(), prefManagerProvider.get());
  }

  public static EpgViewModel_Factory create(Provider<ContentRepository> repoProvider,
      Provider<PrefManager> prefManagerProvider) {
    return new EpgViewModel_Factory(repoProvider, prefManagerProvider);
  }

  public static EpgViewModel newInstance(ContentRepository repo, PrefManager prefManager) {
    return new EpgViewModel(repo, prefManager);
  }
}
