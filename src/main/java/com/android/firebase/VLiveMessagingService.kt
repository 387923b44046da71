/*
 * Receives Firebase Cloud Messaging data messages, saves each one through AppDatabase and shows it
 * as a system notification. onMessageReceived reads the title, message, image and data under short
 * or long keys and drops messages that have neither a title nor a message. It then calls
 * notificationAction, which fetches the optional image on an IO coroutine and switches to the main
 * thread to build and post the notification.
 */
package com.android.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.android.R
import com.android.SplashActivity
import com.api.apiutils.isNotNull
import com.api.apiutils.isOreoOrHigher
import com.api.database.AppDatabase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint(FirebaseMessagingService::class)
class VLiveMessagingService : Hilt_VLiveMessagingService() {

    @Inject
    lateinit var appDatabase: AppDatabase

    override fun onNewToken(token: String) {
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        try {
            if (remoteMessage.data.isNotNull()) {
                val map = remoteMessage.data
                // The short key wins whenever it is present: with {"nt": "", "title": "Hi"}, nT is
                // the empty string, not "Hi".
                val nT = if (map.containsKey("nt")) map["nt"] else map["title"]
                val nM = if (map.containsKey("nm")) map["nm"] else map["message"]
                val data = map["data"]
                val ico = if (map.containsKey("ico")) map["ico"] else map["image_url"]
                // A message is kept if either field is non-empty, so one carrying only an image or
                // data is dropped before it is stored.
                if (nT.isNullOrEmpty() && nM.isNullOrEmpty()) {
                    return
                }

                appDatabase.addNotification(nT, nM, ico, data)
                val reqId = map["requestid"]
                val msgId = map["messageid"]
                notificationAction(nT, nM, ico)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Returns null for a null or empty URL or for any error while connecting or reading.
     * decodeStream also returns null for data it cannot decode. The call blocks on network I/O, so
     * it has to run off the main thread.
     */
    private fun getBitmapFromUrl(imageUrl: String?): Bitmap? {
        return if (imageUrl.isNullOrEmpty()) {
            null
        } else {
            try {
                val url = URL(imageUrl)
                // Open connection and retrieve image
                val connection = url.openConnection() as HttpURLConnection
                try {
                    connection.doInput = true
                    connection.connect()
                    connection.inputStream.use { input ->
                        BitmapFactory.decodeStream(input)
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null // Return null if there's an error
            }
        }
    }

    private fun notificationAction(title: String?, message: String?, imageUrl: String?) {
        // The download runs on Dispatchers.IO because network access is not allowed on the main
        // thread. Only the posting step runs on Main.
        CoroutineScope(Dispatchers.IO).launch {
            val bitmap = getBitmapFromUrl(imageUrl)
            withContext(Dispatchers.Main) {
                showNotification(title, message, bitmap)
            }
        }
    }

    fun showNotification(title: String?, message: String?, bitmap: Bitmap?) {
        val channelId: String = this.getString(R.string.channel_id) //Default Channel ID
        val channelName: String = this.getString(R.string.app_name) //Default Channel Name
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val i = Intent(this, SplashActivity::class.java)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        i.putExtra("from", "notification")
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, and the latest extras replace the earlier ones. FLAG_IMMUTABLE is
        // required when targeting Android 12 or later.
        val pendingIntent = PendingIntent.getActivity(this, 0, i,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(message).apply {
                // With an image, the expanded view shows the picture in place of the full text.
                // Without one, BigTextStyle lets a long message expand.
                if (bitmap != null) {
                    setLargeIcon(bitmap)
                    setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                } else {
                    setStyle(NotificationCompat.BigTextStyle().bigText(message))
                }
            }
            .setAutoCancel(true).setContentIntent(pendingIntent)

        // Channels exist only from Android 8.0. Below that version, the sound is set on the
        // notification itself.
        if (isOreoOrHigher()) {
            val notificationChannel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.setSound(sound, null)
            notificationChannel.setShowBadge(true)
            notificationManager.createNotificationChannel(notificationChannel)
            builder.setChannelId(channelId)
        } else {
            builder.setSound(sound)
        }
        // Truncating the milliseconds to Int gives each call a distinct id in most cases, so a new
        // notification does not replace earlier ones. Two notifications posted in the same
        // millisecond would share one id.
        val id = System.currentTimeMillis().toInt()
        notificationManager.notify(id, builder.build())
    }
}
