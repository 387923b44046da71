/*
 * Supplies one app-private SharedPreferences file and a singleton PrefManager wrapping it, so
 * every injected PrefManager shares one store.
 */
package com.api.modules

import android.content.Context
import android.content.SharedPreferences
import com.api.PrefManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Provides ONE SharedPreferences instance app-wide under a single preferences file name.
 */
@Module
@InstallIn(SingletonComponent::class)
object PrefsModule {

    @Provides
    @Singleton
    fun provideSharedPreferences(@ApplicationContext context: Context): SharedPreferences {
        // Renaming this file would leave the app reading an empty preferences file.
        return context.getSharedPreferences("vlive_android_prefs", Context.MODE_PRIVATE)
    }

    @Provides
    @Singleton
    fun providePrefs(prefs: SharedPreferences): PrefManager {
        return PrefManager(prefs)
    }
}
