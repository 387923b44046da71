/*
 * Runs a Media3 download service that gets its download manager from Hilt and shows the combined
 * progress of current downloads in its foreground notification. Each start command launches a
 * background coroutine and then returns the base service's result without waiting for it. That
 * coroutine reads the Wi-Fi preference and, if any download is queued or stopped, sets the
 * manager's network requirement on the main thread. No scheduler is supplied to restart the
 * service once requirements are met.
 */
package com.android.download

import android.app.Notification
import android.content.Intent
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Requirements
import com.android.R
import com.api.PrefManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint(DownloadService::class)
class MediaDownloadService : Hilt_MediaDownloadService(
    FOREGROUND_NOTIFICATION_ID,
    DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    CHANNEL_ID,
    R.string.download_channel_name,
    R.string.download_channel_description
) {

    companion object {
        const val CHANNEL_ID = "download_channel"
        const val FOREGROUND_NOTIFICATION_ID = 1
        /**
         * Milliseconds between refreshes of the foreground notification, so progress is redrawn
         * about once a second.
         */
        private const val DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL = 1000L
    }

    @Inject
    lateinit var injectedDownloadManager: DownloadManager

    @Inject
    lateinit var prefManager: PrefManager

    override fun getDownloadManager(): DownloadManager {
        return injectedDownloadManager
    }

    override fun getScheduler(): Nothing? {
        return null
    }

    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int
    ): Notification {

        // Passes no content intent and no message, so the notification shows only the icon, the
        // aggregate progress of the given downloads and any unmet requirements.
        return DownloadNotificationHelper(this, CHANNEL_ID)
            .buildProgressNotification(
                this,
                R.drawable.ic_download,
                null,
                null,
                downloads,
                notMetRequirements
            )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The update runs apart from command handling, which goes on at once without waiting for
        // the requirement change.
        CoroutineScope(Dispatchers.IO).launch {
            updateDownloadRequirements()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    // Applies the network requirement only while a queued or stopped download exists
    private suspend fun updateDownloadRequirements() {
        withContext(Dispatchers.IO) {
            // For example, downloadOverWifi true gives NETWORK_UNMETERED, so downloads wait while
            // only mobile data is available; false gives NETWORK, which allows any connection.
            val requirements =
                Requirements(if (prefManager.downloadOverWifi) Requirements.NETWORK_UNMETERED else Requirements.NETWORK)
            var found = false
            // use closes the cursor even if reading a row throws.
            injectedDownloadManager.downloadIndex.getDownloads().use { cursor ->
                while (cursor.moveToNext()) {
                    val download = cursor.download
                    if (download.state == Download.STATE_QUEUED ||
                        download.state == Download.STATE_STOPPED
                    ) {
                        // Every matching download leads to the same value, so one match or many
                        // leaves the same requirements. With no such download, the previous
                        // requirements stay in force.
                        found = true
                    }
                }
            }
            if (found) {
                // Requirements are changed on the main thread, where the download manager expects
                // its methods to be called.
                withContext(Dispatchers.Main) {
                    injectedDownloadManager.requirements = requirements
                }
            }
        }
    }
}
