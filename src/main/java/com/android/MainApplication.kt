package com.android

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.android.analytics.AnalyticsProvider
import com.api.PrefManager
import com.google.firebase.FirebaseApp
import com.api.database.AppDatabase
import com.melvebex.vlive.android.tracker.FirebaseTracker
import dagger.hilt.android.HiltAndroidApp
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
    }

    // WorkManager builds @HiltWorker workers (LicenseRenewalWorker) through Hilt's factory.
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    companion object {
        // PIN of the active kids profile, set before switching to it.
        var activePinCode: String = ""
    }
}
