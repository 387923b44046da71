/*
 * Builds TokenAuthenticator instances for Dagger. The preference manager and database providers
 * are resolved on each get(). The token repository provider is handed over unresolved, so the
 * repository is obtained only when the authenticator itself asks for it, not when the
 * authenticator is built.
 */
package com.api.network.authenticator;

import com.api.PrefManager;
import com.api.RepositoryImpl.TokenRepositoryImpl;
import com.api.database.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenAuthenticator_Factory implements Factory<TokenAuthenticator> {
    private final Provider<TokenRepositoryImpl> tokenRepositoryProvider;

    private final Provider<PrefManager> prefManagerProvider;

    private final Provider<AppDatabase> appDatabaseProvider;

    public TokenAuthenticator_Factory(Provider<TokenRepositoryImpl> tokenRepositoryProvider,
            Provider<PrefManager> prefManagerProvider, Provider<AppDatabase> appDatabaseProvider) {
        this.tokenRepositoryProvider = tokenRepositoryProvider;
        this.prefManagerProvider = prefManagerProvider;
        this.appDatabaseProvider = appDatabaseProvider;
    }

    @Override
    public TokenAuthenticator get() {
        // Only two of the three providers are resolved here; the first is forwarded as is.
        return newInstance(tokenRepositoryProvider, prefManagerProvider.get(), appDatabaseProvider.get());
    }

    public static TokenAuthenticator_Factory create(Provider<TokenRepositoryImpl> tokenRepositoryProvider,
            Provider<PrefManager> prefManagerProvider, Provider<AppDatabase> appDatabaseProvider) {
        return new TokenAuthenticator_Factory(tokenRepositoryProvider, prefManagerProvider, appDatabaseProvider);
    }

    /**
     * Takes a Provider rather than a repository, so direct callers must supply a provider too.
     */
    public static TokenAuthenticator newInstance(Provider<TokenRepositoryImpl> tokenRepository,
            PrefManager prefManager, AppDatabase appDatabase) {
        return new TokenAuthenticator(tokenRepository, prefManager, appDatabase);
    }
}
