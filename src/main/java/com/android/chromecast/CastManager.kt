/*
 * Keeps one Google Cast session for the app and mirrors its state in private MutableLiveData,
 * exposed as read-only LiveData. Session events drive the state: a session that starts or resumes
 * gets a status callback and a progress listener registered on its media client, and one that
 * ends, is suspended or fails has them removed and its flags reset. The status and metadata
 * callbacks re-read the whole client state, while the progress listener updates only position and
 * duration. Commands look up the current session on every call rather than caching it. LiveData is
 * written with value, so construction and every callback must run on the main thread.
 */
package com.android.chromecast

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.api.model.BanglaContent
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

/**
 * Wraps the cast session: publishes its connection, media and progress state as LiveData and
 * sends the player commands to the receiver. Without cast support on the device every command is
 * a no-op and the state stays disconnected.
 */
@Singleton
class CastManager @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * getSharedInstance throws when the cast framework cannot start, for example without Play
     * services or cast options. The exception is caught and leaves castContext null, which every
     * later use checks for.
     */
    private val castContext: CastContext? = try {
        CastContext.getSharedInstance(context)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /**
     * These hold the defaults of false, null and 0 until a session attaches.
     */
    private val _isCastConnected = MutableLiveData(false)
    private val _isMediaSessionActive = MutableLiveData(false)
    private val _currentMediaTitle = MutableLiveData<String?>()
    private val _currentMediaSubtitle = MutableLiveData<String?>()
    private val _currentArtworkUrl = MutableLiveData<String?>()
    private val _isPlaying = MutableLiveData(false)
    private val _duration = MutableLiveData(0L)
    private val _position = MutableLiveData(0L)

    val currentMediaTitle: LiveData<String?> get() = _currentMediaTitle
    val currentMediaSubtitle: LiveData<String?> get() = _currentMediaSubtitle
    val currentArtworkUrl: LiveData<String?> get() = _currentArtworkUrl
    val isPlaying: LiveData<Boolean> get() = _isPlaying
    val duration: LiveData<Long> get() = _duration
    val position: LiveData<Long> get() = _position

    fun isCastConnected(): LiveData<Boolean> = _isCastConnected
    fun isMediaSessionActive(): LiveData<Boolean> = _isMediaSessionActive

    /**
     * This getter is re-read on every access, so it always reflects the session manager's current
     * session, or null.
     */
    private val castSession: CastSession?
        get() = castContext?.sessionManager?.currentCastSession

    private val remoteMediaClient: RemoteMediaClient?
        get() = castSession?.remoteMediaClient

    /**
     * The status and metadata callbacks both republish every field, so publishMediaState is the
     * only place that derives media state from the client.
     */
    private val mediaCallback = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() = publishMediaState()
        override fun onMetadataUpdated() = publishMediaState()
    }

    /**
     * The listener fires about once a second, at the 1000 ms period given in attach, while it is
     * registered.
     */
    private val progressListener = RemoteMediaClient.ProgressListener { progressMs, durationMs ->
        _position.value = progressMs
        _duration.value = durationMs
    }

    /**
     * Starting and resuming attach. Ending, suspension and both failure callbacks detach, and the
     * transitional -ing callbacks do nothing.
     */
    private val sessionListener = object : SessionManagerListener<CastSession> {
        override fun onSessionStarted(session: CastSession, sessionId: String) = attach(session)
        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) = attach(session)
        override fun onSessionEnded(session: CastSession, error: Int) = detach(session)
        override fun onSessionSuspended(session: CastSession, reason: Int) = detach(session)
        override fun onSessionStarting(session: CastSession) {}
        override fun onSessionStartFailed(session: CastSession, error: Int) = detach(session)
        override fun onSessionEnding(session: CastSession) {}
        override fun onSessionResuming(session: CastSession, sessionId: String) {}
        override fun onSessionResumeFailed(session: CastSession, error: Int) = detach(session)
    }

    /**
     * The listener is registered first and then any session that is already connected is attached,
     * so a session that started before this singleton was created is still tracked.
     */
    init {
        castContext?.sessionManager?.addSessionManagerListener(sessionListener, CastSession::class.java)
        castSession?.takeIf { it.isConnected }?.let { attach(it) }
    }

    /**
     * Sets connected even when the session has no media client. publishMediaState then returns
     * early and leaves the media fields as they were.
     */
    private fun attach(session: CastSession) {
        _isCastConnected.value = true
        session.remoteMediaClient?.let {
            it.registerCallback(mediaCallback)
            it.addProgressListener(progressListener, 1000)
        }
        publishMediaState()
    }

    /**
     * Resets only the connected, session and playing flags. Title, subtitle, artwork, duration and
     * position keep their last values after a disconnect.
     */
    private fun detach(session: CastSession) {
        session.remoteMediaClient?.let {
            it.unregisterCallback(mediaCallback)
            it.removeProgressListener(progressListener)
        }
        _isCastConnected.value = false
        _isMediaSessionActive.value = false
        _isPlaying.value = false
    }

    /**
     * Returns without changes when there is no client. The artwork is the first image's URL, or
     * null when the metadata has no images.
     */
    private fun publishMediaState() {
        val client = remoteMediaClient ?: return
        _isMediaSessionActive.value = client.hasMediaSession()
        _isPlaying.value = client.isPlaying
        _duration.value = client.streamDuration
        val metadata = client.mediaInfo?.metadata
        _currentMediaTitle.value = metadata?.getString(MediaMetadata.KEY_TITLE)
        _currentMediaSubtitle.value = metadata?.getString(MediaMetadata.KEY_SUBTITLE)
        _currentArtworkUrl.value = metadata?.images?.firstOrNull()?.url?.toString()
    }

    /**
     * Loads the stream on the receiver and starts it. The DRM data the receiver needs for the
     * licence request travels in the media's custom data.
     */
    fun loadMedia(
        content: BanglaContent?,
        licenseKey: String,
        sessionJwt: String?,
        subscriberid: String,
        poster: String,
        contentUrl: String?,
        packageId: String?,
    ) {
        // Returns silently when there is no connected client or no URL. No error is reported.
        val client = remoteMediaClient ?: return
        val url = contentUrl ?: return
        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
            putString(MediaMetadata.KEY_TITLE, content?.title.orEmpty())
            // The subtitle falls back from showName to shortSynopsis, then to "".
            putString(MediaMetadata.KEY_SUBTITLE, (content?.showName ?: content?.shortSynopsis).orEmpty())
            addImage(WebImage(Uri.parse(poster)))
        }
        // org.json's put removes a key whose value is null, so a null content id, sessionJwt or
        // packageId is left out of the JSON rather than sent as null. The same object is attached
        // to both the MediaInfo and the load request.
        val customData = JSONObject()
            .put("contentId", content?.id)
            .put("licenseKey", licenseKey)
            .put("sessionJwt", sessionJwt)
            .put("subscriberId", subscriberid)
            .put("packageId", packageId)
        // Any URL that contains ".mpd", such as ".../index.mpd?t=1", is sent as DASH; all others,
        // such as ".../master.m3u8", as HLS. A duration above 0 means a buffered stream. Null
        // content or a zero duration means live.
        val mediaInfo = MediaInfo.Builder(url)
            .setContentType(if (url.contains(".mpd")) "application/dash+xml" else "application/x-mpegurl")
            .setStreamType(
                if ((content?.duration ?: 0f) > 0f) MediaInfo.STREAM_TYPE_BUFFERED else MediaInfo.STREAM_TYPE_LIVE
            )
            .setMetadata(metadata)
            .setCustomData(customData)
            .build()
        // Autoplay starts playback as soon as the receiver has loaded the media, with no separate
        // play call.
        client.load(
            MediaLoadRequestData.Builder()
                .setMediaInfo(mediaInfo)
                .setAutoplay(true)
                .setCustomData(customData)
                .build()
        )
    }

    fun play() {
        remoteMediaClient?.play()
    }

    fun pause() {
        remoteMediaClient?.pause()
    }

    /**
     * The position is an absolute offset in milliseconds from the start of the stream.
     */
    fun seek(positionMs: Long) {
        remoteMediaClient?.seek(MediaSeekOptions.Builder().setPosition(positionMs).build())
    }

    /**
     * Flips the receiver's mute state and returns the new state (true = muted).
     */
    fun toggleMute(): Boolean {
        // With no session, or when the mute call throws, the result is false, which a caller
        // cannot tell apart from "now unmuted".
        val session = castSession ?: return false
        return try {
            val muted = !session.isMute
            session.setMute(muted)
            muted
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun endCastSession() {
        // Passing true also stops the receiver app. The session listener then receives
        // onSessionEnded and detaches.
        castContext?.sessionManager?.endCurrentSession(true)
    }
}
