package com.wellelin.innstatracker

import android.os.Looper
import app.prefs.Preferences
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * The stand-in server (stubs/server) for the tests: one per JVM, started on first use.
 * Its data set is described in stubs/server/README.md.
 */
object StandIn {
    private var server: StandInServer? = null

    /** Starts the server once per JVM and returns "http://127.0.0.1:<port>/". */
    @Synchronized
    fun baseUrl(): String {
        if (server == null) server = StandInServer.start(0)
        return server!!.baseUrl()
    }

    /**
     * Points the app at the server: BASE_URL, PROFILE_SEARCH_API, SearchNewApi, USER_POST_API,
     * STORY_API, POST_LOAD_MORE, VIDEO_LOAD_MORE, PUBLIC_POST_LOAD_MORE, userAgent, INSTA_API_URL
     * and INDEX_API_URL, written into app.prefs.Preferences.
     */
    fun pointApp() {
        baseUrl()
        for ((key, value) in server!!.appPreferences()) Preferences.putString(key, value)
    }
}

/** Idles the main looper, sleeps a bit and repeats until cond() is true; fails the test on timeout. */
fun waitUntil(timeoutMs: Long = 15000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        if (System.currentTimeMillis() > end) fail("condition not met within $timeoutMs ms")
        Thread.sleep(20)
    }
}
