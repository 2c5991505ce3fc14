package com.fenterex.video

import android.os.Looper
import appserver.AppServer
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * The server stand-in, started once for all tests; the app is pointed at it by host_url.
 */
object TestEnv {
    val server: AppServer = AppServer.start(0).also { System.setProperty("host_url", it.url()) }

    /** Runs the main looper until check holds (requests answer on other threads). */
    fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(10)
        }
    }
}
