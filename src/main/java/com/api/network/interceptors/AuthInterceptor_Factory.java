/*
 * Builds AuthInterceptor instances for Dagger from providers of the preference manager and app
 * database. Each get() resolves both and passes them through newInstance to the interceptor's
 * constructor, giving a new interceptor per call.
 */
package com.api.network.interceptors;

import com.api.PrefManager;
import com.api.database.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
    private final Provider<PrefManager> prefManagerProvider;

    private final Provider<AppDatabase> appDatabaseProvider;

    public AuthInterceptor_Factory(Provider<PrefManager> prefManagerProvider,
            Provider<AppDatabase> appDatabaseProvider) {
        this.prefManagerProvider = prefManagerProvider;
        this.appDatabaseProvider = appDatabaseProvider;
    }

    @Override
    public AuthInterceptor get() {
        // Resolved on every call; any scoping comes from the providers themselves.
        return newInstance(prefManagerProvider.get(), appDatabaseProvider.get());
    }

    public static AuthInterceptor_Factory create(Provider<PrefManager> prefManagerProvider,
            Provider<AppDatabase> appDatabaseProvider) {
        return new AuthInterceptor_Factory(prefManagerProvider, appDatabaseProvider);
    }

    public static AuthInterceptor newInstance(PrefManager prefManager, AppDatabase appDatabase) {
        return new AuthInterceptor(prefManager, appDatabase);
    }
}
