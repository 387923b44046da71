/*
 * Builds PlansViewModel instances for Dagger from a PrefManager, a PaymentRepositoryImpl, a
 * Context and a UserAvailabilityCheck. The four providers are only stored at construction. Each
 * get resolves them all and hands the results to newInstance, so each call makes a new view model.
 * create is a static equivalent of the constructor.
 */
package com.android.viewmodel;

import android.content.Context;

import com.api.PrefManager;
import com.api.RepositoryImpl.PaymentRepositoryImpl;
import com.api.database.UserAvailabilityCheck;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlansViewModel_Factory implements Factory<PlansViewModel> {
  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<PaymentRepositoryImpl> paymentRepositoryImplProvider;

  private final Provider<Context> contextProvider;

  private final Provider<UserAvailabilityCheck> userAvailabilityCheckProvider;

  public PlansViewModel_Factory(Provider<PrefManager> prefManagerProvider,
      Provider<PaymentRepositoryImpl> paymentRepositoryImplProvider,
      Provider<Context> contextProvider,
      Provider<UserAvailabilityCheck> userAvailabilityCheckProvider) {
    this.prefManagerProvider = prefManagerProvider;
    this.paymentRepositoryImplProvider = paymentRepositoryImplProvider;
    this.contextProvider = contextProvider;
    this.userAvailabilityCheckProvider = userAvailabilityCheckProvider;
  }

  @Override
  public PlansViewModel get() {
    // Providers are called left to right in constructor-parameter order; one that throws stops the
    // build before the view model's constructor runs.
    return newInstance(prefManagerProvider.get(), paymentRepositoryImplProvider.get(), contextProvider.get(), userAvailabilityCheckProvider.get());
  }

  public static PlansViewModel_Factory create(Provider<PrefManager> prefManagerProvider,
      Provider<PaymentRepositoryImpl> paymentRepositoryImplProvider,
      Provider<Context> contextProvider,
      Provider<UserAvailabilityCheck> userAvailabilityCheckProvider) {
    return new PlansViewModel_Factory(prefManagerProvider, paymentRepositoryImplProvider, contextProvider, userAvailabilityCheckProvider);
  }

  /**
   * Skips the providers for callers that already hold all four objects, passing them straight
   * through in the same order.
   */
  public static PlansViewModel newInstance(PrefManager prefManager,
      PaymentRepositoryImpl paymentRepositoryImpl, Context context,
      UserAvailabilityCheck userAvailabilityCheck) {
    return new PlansViewModel(prefManager, paymentRepositoryImpl, context, userAvailabilityCheck);
  }
}
