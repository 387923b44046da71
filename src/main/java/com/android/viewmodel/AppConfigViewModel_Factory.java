/*
 * Builds AppConfigViewModel instances for the dependency graph. The component passes ten providers
 * to create(), and the factory keeps them. Each get() takes one value from every provider and
 * hands them to newInstance, which calls the view model constructor. Because newInstance is static
 * and takes plain values, code that already holds the dependencies can build the view model
 * without any providers.
 */
package com.android.viewmodel;

import android.content.Context;

import com.api.PrefManager;
import com.api.RepositoryImpl.PaymentRepositoryImpl;
import com.api.RepositoryImpl.SubscriberRepositoryImpl;
import com.api.RepositoryImpl.TokenRepositoryImpl;
import com.api.database.AppDatabase;
import com.api.database.UserAvailabilityCheck;
import com.api.repository.ContentRepository;
import com.api.repository.SubscriberRepository;
import com.melvebex.vlive.android.firebase.FirebaseContract;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds only providers, not resolved values, so nothing is fetched until get() runs. Each field
 * feeds the constructor argument at the same position.
 */
public final class AppConfigViewModel_Factory implements Factory<AppConfigViewModel> {
  /**
   * SubscriberRepository and SubscriberRepositoryImpl come through separate providers, so the view
   * model gets whatever each binding yields, not necessarily one shared object.
   */
  private final Provider<SubscriberRepository> subscriberRepositoryProvider;

  private final Provider<SubscriberRepositoryImpl> subscriberRepositoryImplProvider;

  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<UserAvailabilityCheck> userAvailabilityCheckProvider;

  private final Provider<PaymentRepositoryImpl> paymentRepositoryImplProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<FirebaseContract> firebaseContractProvider;

  private final Provider<TokenRepositoryImpl> tokenRepositoryImplProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  /**
   * Stores the providers as given without checking them. A null provider fails with a
   * NullPointerException only when get() calls it, not here.
   */
  public AppConfigViewModel_Factory(
      Provider<SubscriberRepository> subscriberRepositoryProvider,
      Provider<SubscriberRepositoryImpl> subscriberRepositoryImplProvider,
      Provider<PrefManager> prefManagerProvider,
      Provider<UserAvailabilityCheck> userAvailabilityCheckProvider,
      Provider<PaymentRepositoryImpl> paymentRepositoryImplProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<FirebaseContract> firebaseContractProvider,
      Provider<TokenRepositoryImpl> tokenRepositoryImplProvider,
      Provider<Context> contextProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    this.subscriberRepositoryProvider = subscriberRepositoryProvider;
    this.subscriberRepositoryImplProvider = subscriberRepositoryImplProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.userAvailabilityCheckProvider = userAvailabilityCheckProvider;
    this.paymentRepositoryImplProvider = paymentRepositoryImplProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.firebaseContractProvider = firebaseContractProvider;
    this.tokenRepositoryImplProvider = tokenRepositoryImplProvider;
    this.contextProvider = contextProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  @Override
  public AppConfigViewModel get() {
    // Java evaluates arguments left to right, so the providers are called in field order, from
    // subscriberRepositoryProvider to contentRepositoryProvider. Whether a call yields a fresh or
    // a shared object depends on how each dependency is bound. If one provider throws, the later
    // ones are not called and no view model is made.
    return newInstance(subscriberRepositoryProvider.get(), subscriberRepositoryImplProvider.get(), prefManagerProvider.get(), userAvailabilityCheckProvider.get(), paymentRepositoryImplProvider.get(), appDatabaseProvider.get(), firebaseContractProvider.get(), tokenRepositoryImplProvider.get(), contextProvider.get(), contentRepositoryProvider.get());
  }

  /**
   * Returns a new factory on every call, unlike the no-argument factories in this package, which
   * hand back one shared instance.
   */
  public static AppConfigViewModel_Factory create(
      Provider<SubscriberRepository> subscriberRepositoryProvider,
      Provider<SubscriberRepositoryImpl> subscriberRepositoryImplProvider,
      Provider<PrefManager> prefManagerProvider,
      Provider<UserAvailabilityCheck> userAvailabilityCheckProvider,
      Provider<PaymentRepositoryImpl> paymentRepositoryImplProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<FirebaseContract> firebaseContractProvider,
      Provider<TokenRepositoryImpl> tokenRepositoryImplProvider,
      Provider<Context> contextProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    return new AppConfigViewModel_Factory(subscriberRepositoryProvider, subscriberRepositoryImplProvider, prefManagerProvider, userAvailabilityCheckProvider, paymentRepositoryImplProvider, appDatabaseProvider, firebaseContractProvider, tokenRepositoryImplProvider, contextProvider, contentRepositoryProvider);
  }

  /**
   * Does nothing beyond the constructor call, so any setup the view model needs must happen in its
   * constructor.
   */
  public static AppConfigViewModel newInstance(SubscriberRepository subscriberRepository,
      SubscriberRepositoryImpl subscriberRepositoryImpl, PrefManager prefManager,
      UserAvailabilityCheck userAvailabilityCheck, PaymentRepositoryImpl paymentRepositoryImpl,
      AppDatabase appDatabase, FirebaseContract firebaseContract,
      TokenRepositoryImpl tokenRepositoryImpl, Context context,
      ContentRepository contentRepository) {
    return new AppConfigViewModel(subscriberRepository, subscriberRepositoryImpl, prefManager, userAvailabilityCheck, paymentRepositoryImpl, appDatabase, firebaseContract, tokenRepositoryImpl, context, contentRepository);
  }
}
