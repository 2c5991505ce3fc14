/*
 * Checks that LoginActivity, built through setup with the shared test server running, shows the
 * agreement checkbox, the tourist and phone login entries, and the user-agreement link text.
 */
package com.fenterex.video

import android.widget.CheckBox
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Touching TestEnv.server starts the server and sets host_url before the first
            // activity is created.
            TestEnv.server
        }
    }

    @Test
    fun startsOnLogin() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertNotNull(activity.findViewById<CheckBox>(R.id.cbAgree))
        assertNotNull(activity.findViewById(R.id.ivLoginTourist))
        assertNotNull(activity.findViewById(R.id.ivLoginPhone))
        assertEquals("《用户协议》", activity.findViewById<TextView>(R.id.tvUserAgreement).text)
    }
}
