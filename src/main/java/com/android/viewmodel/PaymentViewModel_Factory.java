/*
 * Builds PaymentViewModel instances for Dagger from a PrefManager, a PaymentRepositoryImpl and a
 * Context. The constructor or create only stores the three providers. Each get call resolves all
 * three and passes them to newInstance, so every call returns a new view model.
 */
package com.android.viewmodel;

import android.content.Context;

import com.api.PrefManager;
import com.api.RepositoryImpl.PaymentRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentViewModel_Factory implements Factory<PaymentViewModel> {
  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<PaymentRepositoryImpl> paymentRepositoryImplProvider;

  private final Provider<Context> contextProvider;

  public PaymentViewModel_Factory(Provider<PrefManager> prefManagerProvider,
      Provider<PaymentRepositoryImpl> paymentRepositoryImplProvider,
      Provider<Context> contextProvider) {
    this.prefManagerProvider = prefManagerProvider;
    this.paymentRepositoryImplProvider = paymentRepositoryImplProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PaymentViewModel get() {
    // Providers are called in constructor-parameter order; if one throws, no view model is built.
    return newInstance(prefManagerProvider.get(), paymentRepositoryImplProvider.get(), contextProvider.get());
  }

  public static PaymentViewModel_Factory create(
      Provider<PrefManager> prefManagerProvider,
      Provider<PaymentRepositoryImpl> paymentRepositoryImplProvider,
      Provider<Context> contextProvider) {
    return new PaymentViewModel_Factory(prefManagerProvider, paymentRepositoryImplProvider, contextProvider);
  }

  /**
   * Lets callers that already hold the three objects build the view model without going through
   * providers.
   */
  public static PaymentViewModel newInstance(PrefManager prefManager,
      PaymentRepositoryImpl paymentRepositoryImpl, Context context) {
    return new PaymentViewModel(prefManager, paymentRepositoryImpl, context);
  }
}
