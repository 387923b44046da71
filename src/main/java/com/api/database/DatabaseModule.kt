/*
 * Supplies Hilt with one application-wide DbHelper built by Room, which AppDatabase receives
 * through its injected constructor.
 */
package com.api.database

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    /**
     * Without a migration path, Room drops and recreates the tables. Queries are also allowed on
     * the main thread, where AppDatabase's blocking DAO calls may run.
     */
    @Singleton
    @Provides
    fun provideRoomDatabase(@ApplicationContext context: Context): DbHelper =
        Room.databaseBuilder(
            context,
            DbHelper::class.java, "vlive_database"
        ).fallbackToDestructiveMigration(true).allowMainThreadQueries().build()
}
