/*
 * Mirrors the media download index into a StateFlow list, and posts a system notification and an
 * analytics event the first time each download reaches the completed state. On construction it
 * registers itself as a DownloadManager listener and loads every stored download from the index
 * cursor. Change callbacks replace or append a single entry by request id. Pause and removal
 * callbacks rebuild the whole list from the index. The set of notified ids lives only in memory,
 * so it starts empty for each new instance.
 */
package com.android.download

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import com.android.R
import com.android.analytics.AnalyticsProvider
import com.api.model.BanglaContent
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Singleton
class DownloadTracker @Inject constructor(
    private val downloadManager: DownloadManager,
    @ApplicationContext private val context: Context
) : DownloadManager.Listener {

    /**
     * Every update assigns a new list rather than mutating the current one, so collectors receive
     * a distinct value each time.
     */
    private val _downloads = MutableStateFlow<List<Download>>(emptyList())
    val downloads: StateFlow<List<Download>> = _downloads

    // Ids of downloads whose completion has already been notified
    private val notifiedDownloadIds = mutableSetOf<String>()

    init {
        downloadManager.addListener(this)
        refreshAllDownloads()
    }

    private fun refreshAllDownloads() {
        val downloadList = mutableListOf<Download>()
        // use closes the cursor even if reading throws; each row yields one Download snapshot in
        // index order.
        downloadManager.downloadIndex.getDownloads().use { cursor ->
            while (cursor.moveToNext()) {
                downloadList.add(cursor.download)
            }
        }
        _downloads.value = downloadList
    }

    override fun onDownloadChanged(
        downloadManager: DownloadManager,
        download: Download,
        finalException: Exception?
    ) {
        // For example, with ids [a, b], an update for b replaces position 1, while an update for c
        // appends to give [a, b, c].
        val currentList = _downloads.value.toMutableList()
        val index = currentList.indexOfFirst { it.request.id == download.request.id }
        if (index >= 0) {
            currentList[index] = download
        } else {
            currentList.add(download)
        }
        _downloads.value = currentList

        // Track which downloads we've already notified
        if (download.state == Download.STATE_COMPLETED) {
            // add returns false for an id already in the set, so repeated completion callbacks for
            // the same id send nothing.
            if (notifiedDownloadIds.add(download.request.id)) {
                // Send notification only for new completions
                val content = try {
                    // The request's custom data bytes are parsed as JSON into BanglaContent; any
                    // parse failure falls back to an object holding only the request id.
                    Gson().fromJson(String(download.request.data), BanglaContent::class.java)
                } catch (e: Exception) {
                    BanglaContent(id = download.request.id)
                }
                // A null content or null title gives empty notification text.
                sendDownloadCompletedNotification(context, content?.title ?: "")
                AnalyticsProvider.getInstance()?.tracker?.downloadCompleted(content)
            }
        }
    }

    override fun onDownloadsPausedChanged(
        downloadManager: DownloadManager,
        downloadsPaused: Boolean
    ) {
        // When paused/resumed, re-fetch all downloads
        val allDownloads = mutableListOf<Download>()
        // Same full reload as refreshAllDownloads, but it reads through the manager passed to the
        // callback.
        downloadManager.downloadIndex.getDownloads().use { cursor ->
            while (cursor.moveToNext()) {
                allDownloads.add(cursor.download)
            }
        }
        _downloads.value = allDownloads
    }

    override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
        // When a download is removed (via download manager), re-fetch all downloads
        val allDownloads = mutableListOf<Download>()
        // The removed entry disappears because the list is rebuilt from the index rather than
        // edited in place.
        downloadManager.downloadIndex.getDownloads().use { cursor ->
            while (cursor.moveToNext()) {
                allDownloads.add(cursor.download)
            }
        }
        _downloads.value = allDownloads
    }

    private fun sendDownloadCompletedNotification(context: Context, title: String) {
        // Any failure while building or posting the notification is printed and swallowed, so it
        // never escapes the listener callback.
        try {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channelId = "downloads_channel"
            val channel = NotificationChannel(
                channelId,
                "Downloads",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Download status notifications"
            }
            // This runs on every completion; registering an existing channel id again keeps a
            // single channel with that id.
            notificationManager.createNotificationChannel(channel)

            // Tapping the notification opens the app's launch activity. Because request code 0 and
            // FLAG_UPDATE_CURRENT are used, every notification shares one PendingIntent.
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            val pendingIntent = PendingIntent.getActivity(
                context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val notification = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.download_completed))
                .setContentText(title)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build()

            // The id is the current time in milliseconds truncated to Int, so each completion
            // normally gets its own notification instead of replacing the previous one.
            notificationManager.notify(System.currentTimeMillis().toInt(), notification)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
