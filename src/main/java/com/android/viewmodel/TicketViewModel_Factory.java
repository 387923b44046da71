/*
 * Builds TicketViewModel instances for Dagger from a SubscriberRepository, PrefManager,
 * AppDatabase, FirebaseContract, TicketRepositoryImpl and Context. The constructor or create only
 * stores the six providers. get resolves them on every call in that order and passes them to
 * newInstance, which invokes the view model's constructor, so each request returns a new view
 * model. Whether these dependencies are shared with other view models depends on how their
 * providers are scoped.
 */
package com.android.viewmodel;

import android.content.Context;

import com.api.PrefManager;
import com.api.RepositoryImpl.TicketRepositoryImpl;
import com.api.database.AppDatabase;
import com.api.repository.SubscriberRepository;
import com.melvebex.vlive.android.firebase.FirebaseContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketViewModel_Factory implements Factory<TicketViewModel> {
  /**
   * Requested by the SubscriberRepository type, so the view model receives whatever Dagger binds
   * to that type.
   */
  private final Provider<SubscriberRepository> subscriberRepositoryProvider;

  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<FirebaseContract> firebaseContractProvider;

  /**
   * Unlike the subscriber dependency, the ticket repository is requested by its
   * TicketRepositoryImpl type.
   */
  private final Provider<TicketRepositoryImpl> ticketRepositoryImplProvider;

  private final Provider<Context> contextProvider;

  public TicketViewModel_Factory(Provider<SubscriberRepository> subscriberRepositoryProvider,
      Provider<PrefManager> prefManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<FirebaseContract> firebaseContractProvider,
      Provider<TicketRepositoryImpl> ticketRepositoryImplProvider,
      Provider<Context> contextProvider) {
    this.subscriberRepositoryProvider = subscriberRepositoryProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.firebaseContractProvider = firebaseContractProvider;
    this.ticketRepositoryImplProvider = ticketRepositoryImplProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TicketViewModel get() {
    // All six providers run before construction; an exception from any of them propagates, and no
    // view model is created.
    return newInstance(subscriberRepositoryProvider.get(), prefManagerProvider.get(), appDatabaseProvider.get(), firebaseContractProvider.get(), ticketRepositoryImplProvider.get(), contextProvider.get());
  }

  public static TicketViewModel_Factory create(
      Provider<SubscriberRepository> subscriberRepositoryProvider,
      Provider<PrefManager> prefManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<FirebaseContract> firebaseContractProvider,
      Provider<TicketRepositoryImpl> ticketRepositoryImplProvider,
      Provider<Context> contextProvider) {
    return new TicketViewModel_Factory(subscriberRepositoryProvider, prefManagerProvider, appDatabaseProvider, firebaseContractProvider, ticketRepositoryImplProvider, contextProvider);
  }

  /**
   * Direct path for callers that already hold all six objects.
   */
  public static TicketViewModel newInstance(SubscriberRepository subscriberRepository,
      PrefManager prefManager, AppDatabase appDatabase, FirebaseContract firebaseContract,
      TicketRepositoryImpl ticketRepositoryImpl, Context context) {
    return new TicketViewModel(subscriberRepository, prefManager, appDatabase, firebaseContract, ticketRepositoryImpl, context);
  }
}
