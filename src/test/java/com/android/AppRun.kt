package com.android

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.printToString
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.StandInServer
import standin.SubscriptionRec
import standin.startStandIn
import java.time.Duration

/**
 * What every test of a job shares: the stand-in server on 127.0.0.1 (the app reaches it through the
 * "api.stand.in" setting), a device id, and the app started from its launcher activity.
 */
class AppRun : TestRule {
    lateinit var server: StandInServer
    /** Drives the app's Compose frames (it owns their clock while a test runs). */
    val compose = createEmptyComposeRule()
    val app: Application get() = ApplicationProvider.getApplicationContext()

    override fun apply(base: Statement, description: Description): Statement = compose.apply(object : ExternalResource() {
        override fun before() {
            server = startStandIn()
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device-1")
            // The device is online: its active network reaches the internet.
            val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
                ShadowNetworkCapabilities.newInstance().apply { shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
            // Android creates the manifest's content providers at start (Robolectric doesn't).
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
                Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java), it.authority)
            }
        }

        override fun after() = server.stop()
    }.apply(base, description), description)

    /** Runs the main looper (and lets the network threads answer) until [done] holds; on a time-out prints the screens. */
    fun until(what: String, timeoutMs: Long = 60_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() >= end) {
                compose.onAllNodes(isRoot()).apply { repeat(fetchSemanticsNodes().size) { println(get(it).printToString(Int.MAX_VALUE)) } }
                throw IllegalStateException("timed out waiting for $what; the app asked the stand-in for ${server.log}")
            }
            step()
        }
    }

    /** Lets the app run for [ms] of its own time. */
    fun idle(ms: Long) = repeat((ms / 100).toInt()) { step() }

    private fun step() {
        // Compose's own notifier of state writes runs on a main-looper coroutine that Robolectric's
        // reset between tests can drop, so writes are announced here before each frame.
        Snapshot.sendApplyNotifications()
        compose.mainClock.advanceTimeBy(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    /** The next activity of the app that it started (platform dialogs such as permission requests are passed over). */
    fun <A : Activity> next(type: Class<A>): ActivityScenario<A> {
        val seen = mutableListOf<Intent>()
        until("${type.simpleName} to start") {
            shadowOf(app).nextStartedActivity?.let { seen += it }
            seen.lastOrNull()?.component?.className == type.name
        }
        println("app: ${type.simpleName} started")
        return ActivityScenario.launch(seen.last())
    }

    /** Gives the stand-in's account S1001 (asha) an active PLAN_MONTH: its seeded accounts have no plan. */
    fun subscribe() {
        server.state.user("S1001")!!.subscriptions += SubscriptionRec("PLAN_MONTH")
    }

    /** The app's start: the launcher activity of the manifest. */
    fun launch(): ActivityScenario<SplashActivity> =
        ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
}
