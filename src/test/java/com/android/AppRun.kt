package com.android

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.startStandIn
import java.time.Duration

/**
 * What every test of a job shares: the stand-in server on 127.0.0.1 (the app reaches it through the
 * "api.stand.in" setting), a device id, and the app started from its launcher activity.
 */
class AppRun : ExternalResource() {
    lateinit var server: StandInServer
    val app: Application get() = ApplicationProvider.getApplicationContext()

    override fun before() {
        server = startStandIn()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device-1")
    }

    override fun after() = server.stop()

    /** Runs the main looper (and lets the network threads answer) until [done] holds. */
    fun until(what: String, timeoutMs: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The next activity the app started, once it has started one, launched as Android would. */
    fun <A : Activity> next(type: Class<A>): ActivityScenario<A> {
        var intent: Intent? = null
        until("${type.simpleName} to start") { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        check(intent!!.component?.className == type.name) { "started ${intent!!.component} instead of ${type.name}" }
        return ActivityScenario.launch(intent)
    }

    /** The app's start: the launcher activity of the manifest. */
    fun launch(): ActivityScenario<SplashActivity> =
        ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
}
