package com.android

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.android.download.LicenseRenewalWorker
import com.android.analytics.AnalyticsProvider
import com.api.PrefManager
import com.google.firebase.FirebaseApp
import com.api.database.AppDatabase
import com.melvebex.vlive.android.tracker.FirebaseTracker
import dagger.hilt.android.HiltAndroidApp
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@HiltAndroidApp(Application::class)
class MainApplication : Hilt_MainApplication(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    @Inject
    lateinit var prefManager: PrefManager

    @Inject
    lateinit var appDatabase: AppDatabase

    override fun onCreate() {
        super.onCreate()
        // FirebaseTracker reads Firebase.analytics, so the default FirebaseApp (options from the
        // google_* resources) must exist first.
        FirebaseApp.initializeApp(this)
        // Every AnalyticsProvider.getInstance()?.tracker call reads this one instance.
        AnalyticsProvider.createInstance(FirebaseTracker(this, prefManager, appDatabase))
        // Offline licences of the downloads are renewed in the background once a day.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "license_renewal", ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<LicenseRenewalWorker>(1, TimeUnit.DAYS).build()
        )
    }

    // WorkManager builds @HiltWorker workers (LicenseRenewalWorker) through Hilt's factory.
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()
}
