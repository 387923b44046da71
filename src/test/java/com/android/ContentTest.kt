package com.android

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.media3.ui.PlayerView
import androidx.mediarouter.app.MediaRouteButton
import androidx.test.core.app.ActivityScenario
import com.android.chromecast.CastManager
import com.android.viewmodel.SubscriberViewModel
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.catalog
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The content jobs from the app's start: home rails, see-all, search, guide, details, my list, continue watching, play, cast. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class ContentTest {
    @get:Rule val run = AppRun()
    private val compose get() = run.compose
    private val catalog get() = run.server.catalog
    private lateinit var main: ActivityScenario<MainActivity2>

    private fun until(what: String, done: () -> Boolean) = run.until(what, done = done)

    private fun seen(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun seen(m: SemanticsMatcher) = compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty()
    private fun poster(id: String) = hasContentDescription("posters/$id-", substring = true)
    /** The newest screen's node with [text] (earlier activities' screens stay composed underneath). */
    private fun click(text: String) = until(text) { seen(text) }.let { compose.onAllNodesWithText(text).let { it[it.fetchSemanticsNodes().size - 1] }.performClick() }
    private fun clickPoster(id: String) = until(id) { seen(poster(id)) }.let { compose.onAllNodes(poster(id))[0].performClick() }
    private fun back() = main.onActivity { it.onBackPressedDispatcher.onBackPressed() }
    /** Back from a page opened on details (the player, the plans page) to the details, then home. */
    private fun backHome() {
        back()
        until("details") { route().startsWith("details") }
        back()
        until("home") { route().startsWith("home") && seen(poster("m2")) }
    }

    private fun route(): String {
        var r = ""
        main.onActivity { a -> a.navController.currentBackStackEntry?.let { r = "${it.destination.route} ${it.arguments}" } }
        return r
    }

    private fun <T : View> views(type: Class<T>): List<T> {
        val found = mutableListOf<T>()
        fun walk(v: View) {
            if (type.isInstance(v)) found += type.cast(v)!!
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        main.onActivity { walk(it.window.decorView) }
        return found
    }

    private fun players() = views(PlayerView::class.java).mapNotNull { it.player }
    /** The streams the players on screen were handed (the details' trailer has one too). */
    private fun playing(): List<String> = players().mapNotNull { it.currentMediaItem?.localConfiguration?.uri?.toString() }
    private fun seenPart(text: String) = seen(hasText(text, substring = true))

    /** The app's start (launcher, onboarding) to the home page's rails. */
    private fun start() {
        run.launch()
        run.next(OnboardingActivity::class.java)
        compose.onNodeWithText("Continue").performClick()
        main = run.next(MainActivity2::class.java)
        until("the home page's rails") { seen("Trending now") && seen("Movies") && seen(poster("m2")) }
    }

    @Test
    fun guestBrowsesSeeAllSearchGuideAndPlays() {
        catalog.setConfig("configuration.chromecastEnabled", true)
        catalog.setFeature("showBannerAds", true)
        catalog.setFeature("showMastheadAds", true)
        catalog.setFeature("showVideoAds", true)
        catalog.setFeature("showPlayPauseAd", true)
        start()
        // The page's rails come in pages of four: the fifth (Series) with the second.
        until("the second page of rails") { seen(hasContentDescription("posters/s2-16x9", substring = true)) }
        // The ads rail has the home ad images between its titles, with the masthead ad's call to action.
        val home = compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("See more")))
        home.performScrollToNode(hasText("Free to watch"))
        until("the ads rail") { seen(hasContentDescription("Ad Banner")) && seen("New season") }
        assertTrue(catalog.adLocations.isNotEmpty() && null !in catalog.adLocations)
        home.performScrollToIndex(0)
        // The cast button shows; the cast framework has no device here and the app keeps running.
        assertTrue(views(MediaRouteButton::class.java).isNotEmpty())

        // "See more" of Trending now: the grid pages on to the last title (page 2 of 6 a page), each once.
        compose.onAllNodesWithText("See more")[0].performClick()
        until("the see-all grid with its second page") { route().startsWith("seeAll") && seen(poster("m5")) }
        assertEquals(9, compose.onAllNodes(hasContentDescription("posters/", substring = true)).fetchSemanticsNodes().size)
        back()
        until("home") { route().startsWith("home") }

        // Popular searches, a typed query, then the category chips (each search uses the chip just chosen).
        click("Search")
        until("popular searches") { seen("Popular searches") && seen("Little Explorers") }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("drama")
        until("drama titles") { seen("City Lights") && seen("The Long Road") && !seen("Little Explorers") }
        click("Series")
        until("drama series") { seen("City Lights") && !seen("The Long Road") }
        click("Movies")
        until("drama movies") { seen("The Long Road") && seen("Mountain Echo") && !seen("City Lights") }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("zz")
        until("no results") { seen("No result found") }

        // The guide of the live TV page; another date fetches that day's programmes (the stand-in has three days).
        click("Home")
        until("top menu") { seen("Live TV") }
        click("Live TV")
        until("live TV page") { seen("Program guide") && seen(poster("ch2")) }
        click("Program guide")
        // (The guide drops a date picked while it still asks for a page: each day is let finish its two pages.)
        val guidePages = { run.server.log.count { "/epg/" in it } }
        until("today's programmes") { route().startsWith("epg") && seen("Night Desk") && seen("Cricket Live") && guidePages() >= 2 }
        val day = DateTimeFormatter.ofPattern("MMM dd yyyy", Locale.getDefault())
        run.idle(500)
        click(LocalDate.now().plusDays(2).format(day))
        until("an empty day") { !seen("Night Desk") && guidePages() >= 4 }
        run.idle(500)
        click(LocalDate.now().plusDays(1).format(day))
        until("tomorrow's programmes") { seen("Night Desk") }
        back()
        until("live TV page") { seen(poster("ch2")) }

        // A channel needing a plan opens the plans page; a free one the player with the entitlement's stream.
        clickPoster("ch2")
        until("the plans page") { route().startsWith("premium-plans") }
        back()
        until("live TV page") { seen(poster("ch1")) }
        clickPoster("ch1")
        until("the player with the entitled stream") { route().startsWith("player") && "https://stream.example/live/ch1/manifest.mpd" in playing() }
        assertEquals(1, catalog.plays("ch1"))
        // A free title is ad-supported for a guest: the IMA loader gets the pre-roll tag (the stand-in loads no ads).
        assertTrue(players().any { it.currentMediaItem?.localConfiguration?.adsConfiguration?.adTagUri.toString() == "https://ads.example/vast/preroll.xml" })
        // The other channels, by genre, with the next one; a tap plays the channel.
        until("the channel list") { seenPart("News 24") && seenPart("Sports Live") && seen("Next: Sports Live >") }
        click("sports")
        until("the sports channels") { !seenPart("News 24") && seenPart("Sports Live") }
        click("All")
        until("all channels") { seenPart("News 24") }
        compose.onAllNodes(hasText("News 24", substring = true))[0].performClick()
        until("the channel played again") { catalog.plays("ch1") == 2 && route().startsWith("player") && seen("Next: Sports Live >") }
        // Pausing shows the pause ad; a cast session then takes the stream through playCastMedia (the phone's player pauses).
        players().forEach { it.pause() }
        until("the pause ad") { seen(hasContentDescription("pause")) && "PlayerPause" in catalog.adLocations }
        players().forEach { it.play() }
        until("no pause ad") { !seen(hasContentDescription("pause")) }
        main.onActivity { a ->
            val cast = ViewModelProvider(a)[SubscriberViewModel::class.java].castManager
            @Suppress("UNCHECKED_CAST")
            (CastManager::class.java.getDeclaredField("_isCastConnected").apply { isAccessible = true }.get(cast) as MutableLiveData<Boolean>).value = true
        }
        until("the cast taking over") { players().none { it.playWhenReady } }
    }

    @Test
    fun memberDetailsContinueWatchingMyListAndDrmPlay() {
        start()
        // The details of a title as a guest: header, tags, synopsis, tabs; playing asks to log in.
        clickPoster("m2")
        until("details") { seen("The Long Road") && seen("ACTION") && seen("Two brothers race across the hills to stop a robbery.") }
        until("details tabs") { seen("Trailers") && seen("More like this") }
        // The trailer (HLS) plays in the banner; a genre tag searches that genre.
        until("the HLS trailer") { "https://stream.example/trailers/m2/master.m3u8" in playing() }
        click("ACTION")
        until("the genre's titles") { route().startsWith("discover") && seen("The Long Road") && !seen("Little Explorers") }
        back()
        until("details") { route().startsWith("details") && seen("More like this") }
        click("More like this")
        until("related titles (sharing a genre)") { seen(hasContentDescription("Mountain Echo")) && seen(hasContentDescription("River of Stars")) }
        click("LOGIN TO WATCH")
        until("the login sheet") { seen("Existing User") }
        click("Existing User")
        until("login screen") { seen("Forgot password") }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("asha@example.com")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("asha-pass-1")
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("I'm not a robot"))).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        until("captcha token") { seen(hasContentDescription("Verified")) }
        compose.onNode(hasText("Login") and hasClickAction()).performScrollTo().performClick()
        until("the profiles offered") { seen("Profiles") && seen("Asha") }
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Asha")))[0].performClick()
        until("home, logged in") { route().startsWith("home") && seen(poster("m2")) }
        // Without a plan (the stand-in's accounts start with none): a premium title opens the plans page.
        clickPoster("m2")
        click("Watch now")
        until("the plans page") { route().startsWith("premium-plans") }
        backHome()
        run.subscribe()

        // A title half watched (a Firestore record) comes up on the continue-watching rail.
        val db = (run.app as MainApplication).appDatabase
        FirebaseFirestore.getInstance().collection("usersContent").document(db.subscriberId).collection(db.profileId).document("m3")
            .set(mapOf("id" to "m3", "status" to "INPROGRESS", "watchedDuration" to 600L, "updatedAt" to System.currentTimeMillis()))
        until("the continue-watching rail") { seen("Continue watching") && seen(poster("m3")) }

        // Added to My List, a premium title with the plan: the player gets the entitlement's DRM stream, asked once.
        clickPoster("m2")
        until("details, logged in") { seen("Watch now") }
        click("My list")
        click("Watch now")
        until("the player with the entitled stream") { route().startsWith("player") && "https://stream.example/vod/m2/manifest.mpd" in playing() }
        assertEquals(1, catalog.plays("m2"))
        // The player lists the movie's related titles; a tap plays one.
        click("River of Stars")
        until("the related title playing") { "https://stream.example/vod/m1/manifest.mpd" in playing() }
        backHome()
        // An episode plays with its season's episodes; a tap plays another.
        clickPoster("s1")
        click("Opening Day")
        until("the episode with its season") { "https://stream.example/vod/s1e1/manifest.mpd" in playing() && seen("Rain") }
        click("Rain")
        until("the next episode playing") { "https://stream.example/vod/s1e2/manifest.mpd" in playing() }
        backHome()
        clickPoster("m1")
        until("details of m1") { seen("River of Stars") && seen("Watch now") }
        click("My list")
        back()

        // My list shows both; a long press removes one, then the last.
        until("home") { route().startsWith("home") }
        click("My List")
        until("my list") { seen(poster("m2")) && seen(poster("m1")) }
        compose.onAllNodes(poster("m2"))[0].performTouchInput { longClick() }
        until("remove sheet") { seen("Yes") }
        click("Yes")
        until("m2 removed") { !seen(poster("m2")) && seen(poster("m1")) }
        compose.onAllNodes(poster("m1"))[0].performTouchInput { longClick() }
        until("remove sheet") { seen("Yes") }
        click("Yes")
        until("m1 removed") { !seen(poster("m1")) }
    }
}
