package com.wellelin.innstatracker

import android.Manifest
import android.app.Activity
import android.os.Looper
import app.prefs.Preferences
import androidx.core.content.FileProvider
import com.karumi.dexter.Dexter
import com.karumi.dexter.DexterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * The stand-in server (stubs/server) for the tests, started on first use. Robolectric loads this
 * object once per sandbox, so the running server's URL is kept in a system property: one server
 * per JVM. Its data set is described in stubs/server/README.md.
 */
object StandIn {
    private const val URL_PROPERTY = "standin.baseUrl"

    /** Starts the server once per JVM and returns "http://127.0.0.1:<port>/". */
    fun baseUrl(): String = synchronized(System.getProperties()) {
        System.getProperty(URL_PROPERTY)
            ?: StandInServer.start(0).baseUrl().also { System.setProperty(URL_PROPERTY, it) }
    }

    /**
     * Points the app at the server: BASE_URL, PROFILE_SEARCH_API, SearchNewApi, USER_POST_API,
     * STORY_API, POST_LOAD_MORE, VIDEO_LOAD_MORE, PUBLIC_POST_LOAD_MORE, userAgent, INSTA_API_URL
     * and INDEX_API_URL, written into app.prefs.Preferences.
     */
    fun pointApp() {
        // Each key from the server's list overwrites whatever the app held.
        for ((key, value) in StandInServer.appPreferences(baseUrl())) Preferences.putString(key, value)
        // Each test gets a new external-storage folder, but FileProvider keeps the roots it resolved
        // first for the whole process: forget them.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // Dexter keeps one request for the whole process; a prompt an earlier test left open would hold it.
        Dexter::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}

/** Idles the main looper, sleeps a bit and repeats until cond() is true; fails the test on timeout. */
fun waitUntil(timeoutMs: Long = 15000, cond: () -> Boolean) {
    // A wall-clock deadline, because the server answers on real threads outside the looper.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Idles before each check, so callbacks from finished requests run on the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        if (System.currentTimeMillis() > end) fail("condition not met within $timeoutMs ms")
        // A short real sleep gives background threads time between idles.
        Thread.sleep(20)
    }
}

/** The user grants storage on the prompt that a tap opened: the grant, then Dexter's screen goes on. */
fun grantOnPrompt(activity: Activity) {
    shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    // Dexter's screen may be started from the activity or from the application; both are checked.
    val prompt = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity
    assertEquals(DexterActivity::class.java.name, prompt.component!!.className)
    // Running DexterActivity delivers the already granted result to the waiting request.
    Robolectric.buildActivity(DexterActivity::class.java, prompt).setup()
    shadowOf(Looper.getMainLooper()).idle()
}
