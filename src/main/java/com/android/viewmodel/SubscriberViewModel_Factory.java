/*
 * Builds SubscriberViewModel instances for Dagger from nine dependencies: PrefManager,
 * SubscriberRepositoryImpl, Context, Application, AppDatabase, UserAvailabilityCheck,
 * PaymentRepositoryImpl, FirebaseContract and CastManager. The constructor and create only store
 * the nine providers. Each get resolves them all in that order and hands them to newInstance,
 * which calls the view model's constructor, so every request yields a new view model. Whether this
 * and other view models share instances, for example of the payment repository, depends on the
 * providers' scopes.
 */
package com.android.viewmodel;

import android.app.Application;
import android.content.Context;

import com.android.chromecast.CastManager;
import com.api.PrefManager;
import com.api.RepositoryImpl.PaymentRepositoryImpl;
import com.api.RepositoryImpl.SubscriberRepositoryImpl;
import com.api.database.AppDatabase;
import com.api.database.UserAvailabilityCheck;
import com.melvebex.vlive.android.firebase.FirebaseContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriberViewModel_Factory implements Factory<SubscriberViewModel> {
  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<SubscriberRepositoryImpl> subscriberRepositoryImplProvider;

  /**
   * Context and Application come from separate providers and reach the constructor as separate
   * arguments, third and fourth.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<UserAvailabilityCheck> userAvailabilityCheckProvider;

  /**
   * PaymentRepositoryImpl is also injected into PaymentViewModel and PlansViewModel in this
   * package; whether they get the same object depends on this provider.
   */
  private final Provider<PaymentRepositoryImpl> paymentRepositoryImplProvider;

  private final Provider<FirebaseContract> firebaseContractProvider;

  private final Provider<CastManager> castManagerProvider;

  public SubscriberViewModel_Factory(Provider<PrefManager> prefManagerProvider,
      Provider<SubscriberRepositoryImpl> subscriberRepositoryImplProvider,
      Provider<Context> contextProvider, Provider<Application> applicationProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<UserAvailabilityCheck> userAvailabilityCheckProvider,
      Provider<PaymentRepositoryImpl> paymentRepositoryImplProvider,
      Provider<FirebaseContract> firebaseContractProvider,
      Provider<CastManager> castManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
    this.subscriberRepositoryImplProvider = subscriberRepositoryImplProvider;
    this.contextProvider = contextProvider;
    this.applicationProvider = applicationProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.userAvailabilityCheckProvider = userAvailabilityCheckProvider;
    this.paymentRepositoryImplProvider = paymentRepositoryImplProvider;
    this.firebaseContractProvider = firebaseContractProvider;
    this.castManagerProvider = castManagerProvider;
  }

  @Override
  public SubscriberViewModel get() {
    // Resolves all nine providers left to right before construction; a provider that throws aborts
    // the build, and no view model is created.
    return newInstance(prefManagerProvider.get(), subscriberRepositoryImplProvider.get(), contextProvider.get(), applicationProvider.get(), appDatabaseProvider.get(), userAvailabilityCheckProvider.get(), paymentRepositoryImplProvider.get(), firebaseContractProvider.get(), castManagerProvider.get());
  }

  /**
   * Static equivalent of the public constructor, taking the providers in the same order.
   */
  public static SubscriberViewModel_Factory create(
      Provider<PrefManager> prefManagerProvider,
      Provider<SubscriberRepositoryImpl> subscriberRepositoryImplProvider,
      Provider<Context> contextProvider, Provider<Application> applicationProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<UserAvailabilityCheck> userAvailabilityCheckProvider,
      Provider<PaymentRepositoryImpl> paymentRepositoryImplProvider,
      Provider<FirebaseContract> firebaseContractProvider,
      Provider<CastManager> castManagerProvider) {
    return new SubscriberViewModel_Factory(prefManagerProvider, subscriberRepositoryImplProvider, contextProvider, applicationProvider, appDatabaseProvider, userAvailabilityCheckProvider, paymentRepositoryImplProvider, firebaseContractProvider, castManagerProvider);
  }

  /**
   * For callers that already hold all nine objects; they are forwarded unchanged and in order to
   * the view model's constructor.
   */
  public static SubscriberViewModel newInstance(PrefManager prefManager,
      SubscriberRepositoryImpl subscriberRepositoryImpl, Context context, Application application,
      AppDatabase appDatabase, UserAvailabilityCheck userAvailabilityCheck,
      PaymentRepositoryImpl paymentRepositoryImpl, FirebaseContract firebaseContract,
      CastManager castManager) {
    return new SubscriberViewModel(prefManager, subscriberRepositoryImpl, context, application, appDatabase, userAvailabilityCheck, paymentRepositoryImpl, firebaseContract, castManager);
  }
}
