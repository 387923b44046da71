/*
 * Creates DetailsScreenViewModel from three providers: a content repository, a preference manager
 * and a Firestore contract. create() builds the factory, get() resolves the providers, and the
 * static newInstance calls the constructor with the values.
 */
package com.android.viewmodel;

import com.android.firebase.FireStoreContract;
import com.api.PrefManager;
import com.api.repository.ContentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DetailsScreenViewModel_Factory implements Factory<DetailsScreenViewModel> {
  private final Provider<ContentRepository> repoProvider;

  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<FireStoreContract> fireStoreContractProvider;

  public DetailsScreenViewModel_Factory(Provider<ContentRepository> repoProvider,
      Provider<PrefManager> prefManagerProvider,
      Provider<FireStoreContract> fireStoreContractProvider) {
    this.repoProvider = repoProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.fireStoreContractProvider = fireStoreContractProvider;
  }

  @Override
  public DetailsScreenViewModel get() {
    // Calls the providers anew on each get() in argument order: repository, preferences, then
    // Firestore contract. A provider that throws prevents the view model from being constructed.
    return newInstance(repoProvider.get(), prefManagerProvider.get(), fireStoreContractProvider.get());
  }

  public static DetailsScreenViewModel_Factory create(Provider<ContentRepository> repoProvider,
      Provider<PrefManager> prefManagerProvider,
      Provider<FireStoreContract> fireStoreContractProvider) {
    return new DetailsScreenViewModel_Factory(repoProvider, prefManagerProvider, fireStoreContractProvider);
  }

  public static DetailsScreenViewModel newInstance(ContentRepository repo, PrefManager prefManager,
      FireStoreContract fireStoreContract) {
    return new DetailsScreenViewModel(repo, prefManager, fireStoreContract);
  }
}
