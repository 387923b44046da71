/*
 * Runs the app's offline-download path end to end under Robolectric, from a UI login to a
 * finished, renewed and deleted download. The test captures each intent the app sends to
 * MediaDownloadService and hands it to a service it builds itself, after faking a validated Wi-Fi
 * connection so queued downloads can start. Licence renewal is checked through the worker the
 * app's Hilt factory builds, and through the downloads screen, by counting entitlement requests in
 * the server log against a baseline taken first. The second test calls the licence request helper
 * directly and checks both the error it throws and the JSON body the server recorded.
 */
package com.android

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.media3.common.C
import androidx.media3.common.StreamKey
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.android.download.LicenseRenewalWorker
import com.android.download.MediaDownloadService
import com.api.model.entitlement.EntitlementStream
import com.dalralio.ozel.media3sample.HttpMediaDrm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import standin.catalog
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp", shadows = [RecordingAnalytics::class],
    instrumentedPackages = ["com.google.firebase.analytics.FirebaseAnalytics"])
class DownloadsTest {
    @get:Rule val run = AppRun()
    private val compose get() = run.compose

    private fun until(what: String, done: () -> Boolean) = run.until(what, done = done)
    /**
     * Returns false when nothing matches instead of failing, so it can be polled inside until.
     */
    private fun seen(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun seen(m: SemanticsMatcher) = compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty()
    /**
     * Waits for at least one match, then clicks the last matching node: with three matches it
     * clicks index 2.
     */
    private fun click(m: SemanticsMatcher) = until("$m") { seen(m) }.let { compose.onAllNodes(m).let { it[it.fetchSemanticsNodes().size - 1] }.performClick() }
    /**
     * Counts logged requests ending with the path. Callers compare against an earlier count,
     * because screens shown before may already have made the same request.
     */
    private fun asked(path: String) = run.server.log.count { it.endsWith(path) }

    /** From the app's start, logged in through the drawer's Login, "Existing User", the password form and a profile. */
    private fun startLoggedIn(user: String, password: String, profile: String) {
        run.launch()
        run.next(OnboardingActivity::class.java)
        compose.onNodeWithText("Continue").performClick()
        run.next(MainActivity2::class.java)
        until("home") { compose.onAllNodes(hasContentDescription("More")).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithContentDescription("More")[0].performClick()
        until("drawer") { seen("Login") }
        compose.onAllNodesWithText("Login")[0].performClick()
        until("user sheet") { seen("Existing User") }
        compose.onNodeWithText("Existing User").performClick()
        until("login screen") { seen("Forgot password") }
        // The two editable fields are taken in semantics order: the first gets the user, the
        // second the password.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(user)
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(password)
        click(hasClickAction() and hasAnySibling(hasText("I'm not a robot")))
        until("captcha token") { seen(hasContentDescription("Verified")) }
        compose.onNode(hasText("Login") and hasClickAction()).performScrollTo().performClick()
        until("the profiles offered") { seen("Profiles") && seen(profile) }
        // The tiles sit side by side in the grid: the first is the account's own profile.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(profile)))[0].performClick()
        // Both conditions are needed: the form must be gone and the home screen's More button
        // present.
        until("home, logged in") { !seen("Forgot password") && seen(hasContentDescription("More")) }
    }

    /** The next intent the app sent to a service with this action (others are passed over). */
    private fun serviceIntent(action: String): Intent {
        var found: Intent? = null
        until("$action to the download service") {
            // Each nextStartedService call removes an intent from Robolectric's queue, so intents
            // with other actions read before the match are consumed. firstOrNull stops at the
            // match and leaves later intents queued.
            generateSequence { shadowOf(run.app).nextStartedService }.firstOrNull { it.action == action }?.let { found = it }
            found != null
        }
        return found!!
    }

    @Test
    fun downloadReachesTheServiceThenTheDownloadsScreenListsRenewsAndDeletesIt() {
        // The entitlement's streams and the licence server are the stand-in's own (it refuses every licence).
        run.server.catalog.streamBase = run.server.url
        // Licences are asked of the server's own Widevine path, which answers 403 (see the second
        // test).
        run.server.catalog.setConfig("configuration.paths.license", "${run.server.url}license/widevine")
        run.subscribe()
        startLoggedIn("asha@example.com", "asha-pass-1", "Asha")

        // The details of a premium title her plan entitles her to download.
        val poster = hasContentDescription("posters/m2-2x3.jpg", substring = true)
        until("its poster on home") { compose.onAllNodes(poster).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(poster)[0].performClick()
        until("details") { seen("The Long Road") }
        // Matches vertically scrollable lists. When Download is not yet composed, the last such
        // list is scrolled until the node exists.
        val list = hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)
        if (!seen("Download")) compose.onAllNodes(list).let { it[it.fetchSemanticsNodes().size - 1] }.performScrollToNode(hasText("Download"))
        compose.onAllNodesWithText("Download")[0].performClick()
        val add = serviceIntent(DownloadService.ACTION_ADD_DOWNLOAD)
        until("download_initiated") { RecordingAnalytics.events.any { it.first == "download_initiated" } }
        assertEquals(MediaDownloadService::class.java.name, add.component?.className)
        val request = add.getParcelableExtra<DownloadRequest>(DownloadService.KEY_DOWNLOAD_REQUEST)!!
        // One download per title and profile; the default (medium) quality keeps the 480p video and the audio.
        assertEquals("m2-S1001", request.id)
        // Media3 orders StreamKey as period, group, stream: period 0 with group 0 stream 1 and
        // group 1 stream 0.
        assertEquals(listOf(StreamKey(0, 0, 1), StreamKey(0, 1, 0)), request.streamKeys)
        assertTrue(String(request.data).contains("The Long Road"))
        // Robolectric's device has no Widevine: the offline licence fails before its request and the download goes on without one.
        assertEquals(null, request.keySetId)

        // Downloads wait for a validated internet connection, by default on Wi-Fi only: the device joins one.
        val connectivity = run.app.getSystemService(ConnectivityManager::class.java)!!
        // The download requirements read both the active NetworkInfo and the network's
        // capabilities, so the test sets Wi-Fi and INTERNET plus VALIDATED.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val validated = ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, validated)
        // Each callback the app registered is invoked by hand, so its listeners see the network
        // arrive with those capabilities.
        shadowOf(connectivity).networkCallbacks.forEach {
            it.onAvailable(connectivity.activeNetwork!!)
            it.onCapabilitiesChanged(connectivity.activeNetwork!!, validated)
        }
        // Android runs the service with that intent; the same title saved for the kids profile goes along.
        val service = Robolectric.buildService(MediaDownloadService::class.java, add).create().startCommand(0, 1)
        // Same URI, stream keys and data under the kids profile's id, following the title-profile
        // id pattern.
        val kids = DownloadRequest.Builder("m2-S1001-P2", request.uri).setStreamKeys(request.streamKeys).setData(request.data).build()
        // Sent as start id 2 with foreground false, to the same running service instance.
        service.get().onStartCommand(DownloadService.buildAddDownloadIntent(run.app, MediaDownloadService::class.java, kids, false), 0, 2)
        until("downloaded shown on the details") { seen("Downloaded") }
        // The service's own DownloadManager index is polled for states, since the UI shows only
        // the current profile.
        val index = service.get().injectedDownloadManager.downloadIndex
        until("both downloads completed") { index.getDownload("m2-S1001-P2")?.state == Download.STATE_COMPLETED }
        // A further idle gives any duplicate completion event time to be logged before the count.
        run.idle(500)
        // One completion event for each download, however many screens follow the downloads.
        assertEquals(2, RecordingAnalytics.events.count { it.first == "download_completed" })

        // The renewal worker, built by the app's Hilt worker factory, renews the downloads' licences.
        val entitlements = asked("/playback/v1/m2")
        val app = run.app as MainApplication
        // Built by hand: the progress and foreground updaters throw, so the test fails if the
        // worker tries either.
        val params = WorkerParameters(
            UUID.randomUUID(), androidx.work.Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0,
            Executors.newSingleThreadExecutor(), Dispatchers.Default, WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
            app.workerFactory, { _, _, _ -> error("no progress updates") }, { _, _, _ -> error("no foreground") }
        )
        // Going through the app's worker factory checks that Hilt can build the worker with its
        // injected dependencies.
        val worker = app.workerFactory.createWorker(app, LicenseRenewalWorker::class.java.name, params)
        assertTrue(worker is LicenseRenewalWorker)
        assertEquals(ListenableWorker.Result.success(), runBlocking { (worker as LicenseRenewalWorker).doWork() })
        // Two new entitlement requests: one for each of the two downloads.
        until("the worker's entitlement calls") { asked("/playback/v1/m2") >= entitlements + 2 }

        // The downloads screen lists this profile's download only; its licence (none) is renewed at once.
        compose.onAllNodesWithContentDescription("Go back")[0].performClick()
        until("home") { seen("Downloads") }
        compose.onAllNodesWithText("Downloads")[0].performClick()
        until("the download listed") { seen("The Long Road") }
        // Both downloads exist in the index, but only the logged-in profile's row is listed.
        assertEquals(1, compose.onAllNodesWithText("The Long Road").fetchSemanticsNodes().size)
        // A third request beyond the baseline: the downloads screen renews the listed download's
        // licence.
        until("the renewal's entitlement call") { asked("/playback/v1/m2") >= entitlements + 3 }
        // Renewals ask for an offline entitlement, which is not a play.
        assertEquals(0, run.server.catalog.plays("m2"))

        // Delete it: long press, confirm, and the service removes it.
        compose.onNodeWithText("The Long Road").performTouchInput { longClick() }
        until("delete sheet") { seen("Remove from downloads") }
        compose.onNodeWithText("Yes").performClick()
        // The remove intent names only the current profile's download id, "m2-S1001".
        val remove = serviceIntent(DownloadService.ACTION_REMOVE_DOWNLOAD)
        assertEquals("m2-S1001", remove.getStringExtra(DownloadService.KEY_CONTENT_ID))
        // The captured intent is delivered by hand as start id 3.
        service.get().onStartCommand(remove, 0, 3)
        until("downloads empty") { seen("Your downloads are empty") }
        // The kids profile's download survives the removal of the other one.
        assertNotNull(index.getDownload("m2-S1001-P2"))
        service.destroy()
    }

    @Test
    fun theLicenceServersRefusalIsTheLicenceRequestsError() {
        // What the download's licence request (HttpMediaDrm, as DrmLicenseHelper builds it) sends and gets back.
        val app = run.app as MainApplication
        val url = "${run.server.url}license/widevine"
        val stream = EntitlementStream.Playurls("application/dash+xml", "HD", "PKG_m2", "VOD", "DASH", "${run.server.url}vod/m2/manifest.mpd")
        // Built as the download path builds it: licence URL, HTTP factory, preferences, the
        // stream, the DRM token and the content id.
        val drm = HttpMediaDrm(url, DefaultHttpDataSource.Factory(), app.prefManager, stream, "drm-token-m2", "m2")
        val error = assertThrows(IOException::class.java) {
            // The request payload is arbitrary; only what the helper adds to it is checked.
            drm.executeKeyRequest(C.WIDEVINE_UUID, ExoMediaDrm.KeyRequest(byteArrayOf(8, 1, 18), url))
        }
        // The server's 403 reaches the caller as an IOException carrying this message.
        assertEquals("Unexpected HTTP 403", error.message)
        // single() also asserts exactly one licence request reached the server.
        val sent = run.server.catalog.licenceRequests.single()
        assertEquals("m2", sent["contentid"].asString)
        // Package id and DRM token travel inside the customdata object; the content id sits at the
        // top level.
        assertEquals("PKG_m2", sent["customdata"].asJsonObject["packageid"].asString)
        assertEquals("drm-token-m2", sent["customdata"].asJsonObject["drmtoken"].asString)
    }
}
