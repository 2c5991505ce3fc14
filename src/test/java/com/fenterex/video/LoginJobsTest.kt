/*
 * Drives LoginActivity and LoginByCodeActivity under Robolectric against the shared AppServer by
 * tapping views, then reads toasts, started intents, dialogs and the "sp_default" preferences.
 * Replies arrive on other threads, so tests poll with TestEnv.waitFor, which idles the main looper
 * between checks. Some tests point HttpHelper at a closed port or a throwaway HttpServer to force
 * a failure or a chosen reply.
 */
package com.fenterex.video

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.galmeto.base.config.AppHttpConfig
import com.galmeto.base.helper.UserInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestEnv.server
        }
    }

    private val server get() = TestEnv.server
    /**
     * The preferences file where the tests expect the logged-in account and password to be stored.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("sp_default", 0)
    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    private fun byCode() = Robolectric.buildActivity(LoginByCodeActivity::class.java).setup().get()
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.agree() { findViewById<CheckBox>(R.id.cbAgree).isChecked = true }
    /**
     * Pops the next started intent off the shadow's queue, so each call consumes one and returns
     * null once none is left.
     */
    private fun Activity.started() = shadowOf(this).nextStartedActivity
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test // both entries need the agreement
    fun entriesNeedAgreement() {
        val a = login()
        for (id in listOf(R.id.ivLoginTourist, R.id.ivLoginPhone)) {
            // Resetting before each tap makes the assert see the toast from this tap, not one left
            // by the previous entry.
            ShadowToast.reset()
            a.tap(id)
            assertEquals("请先同意下方的《用户协议》和《隐私政策》", toast())
        }
        assertNull(a.started())
        a.agree()
        a.tap(R.id.ivLoginPhone)
        assertEquals(LoginByCodeActivity::class.java.name, a.started().component!!.className)
    }

    @Test
    fun touristLoginOpensMain() {
        val a = login().apply { agree() }
        a.tap(R.id.ivLoginTourist)
        // The tourist request answers on another thread; waiting on isFinishing waits until the
        // reply has been handled and the screen closed.
        TestEnv.waitFor { a.isFinishing }
        val id = prefs.getString("account", null)!!
        // The stored password must equal the psword the server recorded for the newly created
        // account id.
        assertEquals(server.users[id]!!.getString("psword"), prefs.getString("password", null))
        assertEquals(id, UserInfoManager.getUserInfo()!!.userId)
        assertEquals(MainActivity::class.java.name, a.started().component!!.className)
    }

    @Test // no answer
    fun touristLoginWithoutAnswerStays() {
        // Binding and then closing a socket yields a port that nothing listens on, so the login
        // request cannot connect.
        val port = ServerSocket(0).use { it.localPort }
        // Points the app's HTTP client at the dead port so the tourist request fails.
        com.pince.http.HttpHelper.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:$port", AppHttpConfig::class.java, false)
        val a = login().apply { agree() }
        a.tap(R.id.ivLoginTourist)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        TestEnv.waitFor { !dialog.isShowing }
        assertFalse(a.isFinishing)
        assertNull(a.started())
        assertNull(prefs.getString("account", null))
    }

    @Test // a banned tourist account gets the tip and stays (the stand-in makes only new accounts)
    fun bannedTouristStays() {
        // A successful reply whose account_state is 1, which this test expects the app to treat as
        // a banned account.
        val banned = """{"err_code":0,"data":{"userId":"7","psword":"1","account_state":1}}""".toByteArray()
        val fake = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex -> ex.sendResponseHeaders(200, banned.size.toLong()); ex.responseBody.use { it.write(banned) } }
            start()
        }
        com.pince.http.HttpHelper.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:${fake.address.port}", AppHttpConfig::class.java, false)
        val a = login().apply { agree() }
        a.tap(R.id.ivLoginTourist)
        // The banned case is recognised by the CommonTipDialog fragment appearing, not by a toast.
        TestEnv.waitFor { a.supportFragmentManager.findFragmentByTag("CommonTipDialog") != null }
        fake.stop(0)
        assertFalse(a.isFinishing)
        assertNull(prefs.getString("account", null))
    }

    @Test
    fun agreementRemembered() {
        val first = login()
        assertFalse(first.findViewById<CheckBox>(R.id.cbAgree).isChecked)
        first.agree()
        assertTrue(login().findViewById<CheckBox>(R.id.cbAgree).isChecked)
    }

    @Test
    fun linksOpenWebPages() {
        val a = login()
        // Each link is checked through the intent it starts: WebSubActivity with the page title as
        // "title" and an http-prefixed "web_url".
        for ((id, title) in listOf(R.id.tvUserPrivate to "隐私政策", R.id.tvUserAgreement to "用户协议")) {
            a.tap(id)
            val intent = a.started()
            assertEquals(web.WebSubActivity::class.java.name, intent.component!!.className)
            assertEquals(title, intent.getStringExtra("title"))
            assertTrue(intent.getStringExtra("web_url")!!.startsWith("http"))
        }
    }

    @Test
    fun sendSmsCode() {
        val a = byCode()
        val count = a.findViewById<TextView>(R.id.tv_time_count)
        // Ten digits only: the phone check must refuse it with a toast and without showing the
        // loading dialog.
        a.type(R.id.etUserId, "1390000006")
        a.tap(R.id.tv_time_count)
        assertEquals("请输入正确的手机号", toast())
        assertNull(ShadowDialog.getLatestDialog())
        a.type(R.id.etUserId, "13900000006")
        a.tap(R.id.tv_time_count)
        TestEnv.waitFor { toast() == "验证码发送成功" }
        // The server's outbox, keyed by phone number, holds the code it sent, which proves the
        // request reached it.
        assertTrue(server.outbox.containsKey("13900000006"))
        assertTrue(a.findViewById<EditText>(R.id.etCode).hasFocus())
        assertTrue(count.text.matches(Regex("(60|59)s后重新发送")))
        // The looper clock is advanced by hand: 58 more seconds leave the countdown running, and
        // the next 2 seconds end it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58))
        assertFalse(count.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("重新发送", count.text.toString())
        assertTrue(count.isEnabled)
    }

    @Test // empty code, wrong code, deleted, banned
    fun smsLoginRefusals() {
        val a = byCode()
        a.type(R.id.etUserId, "13900000007")
        a.tap(R.id.btn_login_code)
        assertEquals("请输入验证码", toast())
        // A code the server never sent; the test only waits for the loading dialog to close and
        // asserts no particular message.
        a.type(R.id.etCode, "0000")
        a.tap(R.id.btn_login_code)
        val dialog = ShadowDialog.getLatestDialog()
        TestEnv.waitFor { !dialog.isShowing }
        // Seeding the outbox makes 1111 the valid code for this number, so the reply depends only
        // on the account, which the server answers as deregistered.
        server.outbox["13800000002"] = "1111"
        a.type(R.id.etUserId, "13800000002")
        a.type(R.id.etCode, "1111")
        a.tap(R.id.btn_login_code)
        TestEnv.waitFor { toast() == "账号已注销" }
        server.outbox["13800000003"] = "2222"
        a.type(R.id.etUserId, "13800000003")
        a.type(R.id.etCode, "2222")
        a.tap(R.id.btn_login_code)
        // The banned account is reported through CommonTipDialog; none of the refusals may finish
        // the screen, start another or store an account.
        TestEnv.waitFor { a.supportFragmentManager.findFragmentByTag("CommonTipDialog") != null }
        assertFalse(a.isFinishing)
        assertNull(a.started())
        assertNull(prefs.getString("account", null))
    }

    @Test
    fun smsLoginFinishesAllAndOpensMain() {
        // A LoginActivity is built first so the test can check that a successful code login also
        // finishes the screen beneath it.
        val entry = login()
        val a = byCode()
        server.outbox["13800000001"] = "3333"
        a.type(R.id.etUserId, "13800000001")
        a.type(R.id.etCode, "3333")
        a.tap(R.id.btn_login_code)
        TestEnv.waitFor { a.isFinishing }
        assertTrue(entry.isFinishing)
        assertEquals("10001", prefs.getString("account", null))
        assertEquals(server.users["10001"]!!.getString("psword"), prefs.getString("password", null))
        assertEquals("10001", UserInfoManager.getUserId())
        assertEquals(MainActivity::class.java.name, a.started().component!!.className)
    }

    @Test
    fun clearButtonAndLoginButtonFollowFields() {
        val a = byCode()
        val del = a.findViewById<View>(R.id.ivAccountDel)
        val button = a.findViewById<View>(R.id.btn_login_code)
        // The clear button starts hidden, and the login button needs both fields filled, so a code
        // alone leaves it disabled.
        assertEquals(View.GONE, del.visibility)
        a.type(R.id.etCode, "1234")
        assertFalse(button.isEnabled)
        a.type(R.id.etUserId, "13800000001")
        assertEquals(View.VISIBLE, del.visibility)
        assertTrue(button.isEnabled)
        a.tap(R.id.ivAccountDel)
        assertEquals("", a.findViewById<EditText>(R.id.etUserId).text.toString())
        assertEquals(View.GONE, del.visibility)
        assertFalse(button.isEnabled)
    }

    @Test
    fun accountLoginEntry() {
        val a = byCode()
        a.tap(R.id.tv_login_byaccount)
        assertEquals(LoginByPhoneActivity::class.java.name, a.started().component!!.className)
    }
}
