/*
 * Robolectric test that asks the package manager for the app's launcher activity, builds it
 * through the full lifecycle, and prints its class name and the text of each visible, non-empty
 * TextView in its window, depth first.
 */
package com.fenterex.video

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galmeto.base.env.EnvironmentConfig
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's start command: starts the server stand-in and the app's launcher screen under
 * Robolectric, and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Reading TestEnv.server starts the shared server and sets host_url before any
            // activity is built.
            TestEnv.server
        }
    }

    @Test
    fun start() {
        println("server stand-in: " + EnvironmentConfig.HOST_URL)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val screen = Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java)
        val activity = Robolectric.buildActivity(screen, Intent(launch)).setup().get()
        println("screen: " + activity.localClassName)
        show(activity.window.decorView)
    }

    private fun show(view: View) {
        // A hidden parent cuts off its whole subtree, so children of an invisible group are never
        // printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.javaClass.simpleName + ": " + view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it)) }
    }
}
