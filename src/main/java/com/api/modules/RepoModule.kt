/*
 * Binds the five repository interfaces to their implementations as singletons. Each is built from
 * the shared DefaultRetrofit, OkHttpClient and Gson, and some also receive PrefManager, the
 * application context or AppDatabase. Constructor arguments are passed by position, and their
 * order differs between implementations. Any new dependency must therefore be slotted exactly
 * where that constructor expects it.
 */
package com.api.modules

import android.content.Context
import com.api.PrefManager
import com.api.RepositoryImpl.ContentRepositoryImpl
import com.api.RepositoryImpl.PaymentRepositoryImpl
import com.api.RepositoryImpl.SubscriberRepositoryImpl
import com.api.RepositoryImpl.TicketRepositoryImpl
import com.api.RepositoryImpl.TokenRepositoryImpl
import com.api.database.AppDatabase
import com.api.database.UserAvailabilityCheck
import com.api.repository.ContentRepository
import com.api.repository.PaymentRepository
import com.api.repository.SubscriberRepository
import com.api.repository.TicketRepository
import com.api.repository.TokenRepository
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Repository bindings.
 */
@Module
@InstallIn(SingletonComponent::class)
object RepoModule {

    /**
     * ContentRepositoryImpl takes only the shared network objects plus PrefManager, in that order.
     */
    @Provides
    @Singleton
    fun provideRepo(
        @Named("DefaultRetrofit") baseRetrofit: Retrofit,
        okHttpClient: OkHttpClient,
        gson: Gson,
        prefManager: PrefManager
    ): ContentRepository = ContentRepositoryImpl(baseRetrofit, okHttpClient, gson, prefManager)


    /**
     * This binding serves the SubscriberRepository interface only; it does not supply the
     * SubscriberRepositoryImpl type requested by the token and ticket providers below.
     */
    @Provides
    @Singleton
    fun providesSubscriberRepo(
        @Named("DefaultRetrofit") baseRetrofit: Retrofit,
        okHttpClient: OkHttpClient,
        gson: Gson,
        @ApplicationContext context: Context,
        prefManager: PrefManager
    ): SubscriberRepository { return SubscriberRepositoryImpl(baseRetrofit, okHttpClient, gson,context,prefManager) }



    /**
     * Context comes after PrefManager here, then the database, the concrete
     * SubscriberRepositoryImpl and UserAvailabilityCheck.
     */
    @Provides
    @Singleton
    fun providesTokenRepo(
        @Named("DefaultRetrofit") baseRetrofit: Retrofit,
        okHttpClient: OkHttpClient,
        gson: Gson,
        prefManager: PrefManager,
        @ApplicationContext context: Context,
        appDatabase: AppDatabase,
        subscriberRepositoryImpl: SubscriberRepositoryImpl,
        userAvailabilityCheck: UserAvailabilityCheck
    ): TokenRepository { return TokenRepositoryImpl(baseRetrofit, okHttpClient, gson,prefManager, context,appDatabase,subscriberRepositoryImpl, userAvailabilityCheck) }


    /**
     * Same order as the token repository, minus UserAvailabilityCheck.
     */
    @Provides
    @Singleton
    fun providesTicketRepo(
        @Named("DefaultRetrofit") baseRetrofit: Retrofit,
        okHttpClient: OkHttpClient,
        gson: Gson,
        prefManager: PrefManager,
        @ApplicationContext context: Context,
        appDatabase: AppDatabase,
        subscriberRepositoryImpl: SubscriberRepositoryImpl
       ): TicketRepository { return TicketRepositoryImpl(baseRetrofit, okHttpClient, gson,prefManager, context,appDatabase,subscriberRepositoryImpl) }


    /**
     * Unlike the token and ticket providers, context precedes PrefManager here, matching
     * PaymentRepositoryImpl's parameter order.
     */
    @Provides
    @Singleton
    fun providesPaymentRepo(
        @Named("DefaultRetrofit") baseRetrofit: Retrofit,
        okHttpClient: OkHttpClient,
        gson: Gson,
        prefManager: PrefManager,
        @ApplicationContext context: Context,
        appDatabase: AppDatabase
     ): PaymentRepository { return PaymentRepositoryImpl(baseRetrofit, okHttpClient, gson,context,prefManager,appDatabase) }



}
