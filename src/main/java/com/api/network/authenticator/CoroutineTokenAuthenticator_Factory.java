/*
 * Builds CoroutineTokenAuthenticator instances for Dagger from three providers: a token
 * repository, a preference manager and the app database. The constructor only stores the
 * providers. Each get() resolves all three and hands the values to newInstance, which calls the
 * authenticator's constructor, so every call yields a new object. The static create() and
 * newInstance() let generated code build the factory or the authenticator directly.
 */
package com.api.network.authenticator;

import com.api.PrefManager;
import com.api.RepositoryImpl.TokenRepositoryImpl;
import com.api.database.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoroutineTokenAuthenticator_Factory implements Factory<CoroutineTokenAuthenticator> {
    private final Provider<TokenRepositoryImpl> tokenRepositoryProvider;

    private final Provider<PrefManager> prefManagerProvider;

    private final Provider<AppDatabase> appDatabaseProvider;

    public CoroutineTokenAuthenticator_Factory(Provider<TokenRepositoryImpl> tokenRepositoryProvider,
            Provider<PrefManager> prefManagerProvider, Provider<AppDatabase> appDatabaseProvider) {
        this.tokenRepositoryProvider = tokenRepositoryProvider;
        this.prefManagerProvider = prefManagerProvider;
        this.appDatabaseProvider = appDatabaseProvider;
    }

    @Override
    public CoroutineTokenAuthenticator get() {
        // Providers are resolved on every call, in argument order, token repository first.
        return newInstance(tokenRepositoryProvider.get(), prefManagerProvider.get(), appDatabaseProvider.get());
    }

    public static CoroutineTokenAuthenticator_Factory create(
            Provider<TokenRepositoryImpl> tokenRepositoryProvider, Provider<PrefManager> prefManagerProvider,
            Provider<AppDatabase> appDatabaseProvider) {
        return new CoroutineTokenAuthenticator_Factory(tokenRepositoryProvider, prefManagerProvider, appDatabaseProvider);
    }

    public static CoroutineTokenAuthenticator newInstance(TokenRepositoryImpl tokenRepository,
            PrefManager prefManager, AppDatabase appDatabase) {
        return new CoroutineTokenAuthenticator(tokenRepository, prefManager, appDatabase);
    }
}
