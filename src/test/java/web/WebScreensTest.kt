/*
 * Robolectric tests for the web screens: WebSubActivity, CommonWebActivity, WebActivity and
 * WebDialogFragment. They cover URL loading, titles, back navigation, the layout without a
 * toolbar, link interception in the dialog, CLOSE_WEB events and the page's "android" JavaScript
 * bridge. The intents helper turns one WebTransportModel into one intent per full-screen activity.
 * The open, webViewOf and bridge helpers then launch that activity and reach its WebView and
 * bridge, so most tests run the same checks over both screens. Dialog and bridge effects are
 * posted to the main looper, so tests call idle before asserting them.
 */
package web

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.UserInfo
import com.example.basebean.bean.WebTransportModel
import com.example.basebean.bean.event.MessageEvent
import com.fenterex.video.MainActivity
import com.fenterex.video.TestEnv
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WebScreensTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestEnv.server
        }
    }

    /**
     * JUnit builds a new test instance for each test, so each test that touches main gets its own
     * MainActivity on first use.
     */
    private val main by lazy { Robolectric.setupActivity(MainActivity::class.java) }

    /**
     * Runs every task queued on the main looper; without it, posted effects such as dialog
     * dismissal or title changes would not be visible to the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun model(url: String, needState: Boolean = true) =
        WebTransportModel().apply { this.url = url; title = "Rank"; isNeedState = needState }

    /** The intents that open CommonWebActivity and WebActivity (the latter through WebActivity.start). */
    private fun intents(m: WebTransportModel): List<Intent> {
        // WebActivity.start launches through main, and the shadow's nextStartedActivity hands back
        // the exact intent it built. The CommonWebActivity intent is built here with the
        // "web_url_model" extra.
        WebActivity.start(main, m)
        return listOf(Intent(main, CommonWebActivity::class.java).putExtra("web_url_model", m),
            shadowOf(main).nextStartedActivity)
    }

    /**
     * The component class is cast to SimpleBaseActivity so tests can read its toolbar; both
     * screens are opened through this one path.
     */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) = Robolectric.buildActivity(
        Class.forName(intent.component!!.className) as Class<SimpleBaseActivity>, intent).setup().get()

    /**
     * Expects the fragment's root view to be the WebView itself; activities host it at
     * webFragment, while the dialog passes flRoot.
     */
    private fun webViewOf(fm: FragmentManager, id: Int = R.id.webFragment) = fm.findFragmentById(id)!!.view as WebView

    /**
     * The page-facing object is the one registered under the JavaScript name "android".
     */
    private fun bridge(w: WebView) = shadowOf(w).getJavascriptInterface("android") as WebFragment.JsBridge

    /**
     * The URL doubles as the fragment tag, so two dialogs can be shown in the same fragment
     * manager at once.
     */
    private fun showDialog(host: FragmentActivity, url: String) = WebDialogFragment.newInstance().apply {
        setData(model(url))
        show(host.supportFragmentManager, url)
        idle()
    }

    @Test
    fun subScreenLoadsUrlWithTitleAndHidesLoadingAtFullProgress() {
        val a = Robolectric.buildActivity(WebSubActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            WebSubActivity::class.java).putExtra("web_url", "http://h/privacy").putExtra("title", "Privacy")).setup().get()
        val web = a.findViewById<WebView>(R.id.webView)
        val loading = a.findViewById<View>(R.id.llLoading)
        assertEquals("http://h/privacy", shadowOf(web).lastLoadedUrl)
        assertEquals("Privacy", a.title)
        assertEquals(View.VISIBLE, loading.visibility)
        // Reaching progress 100 is what swaps the loading view for the WebView.
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        assertEquals(View.GONE, loading.visibility)
        assertEquals(View.VISIBLE, web.visibility)
    }

    @Test
    fun webScreensShowPageWithTitleGoBackAndWebActivityTakesUser() {
        // User 1001 and account "acc" are in force while the intents are built; both are changed
        // and HOST_URL is blanked before the screens open. The final asserts require that opening
        // them restores all three values.
        UserInfoManager.updateUserInfo(UserInfo().apply { userId = "1001" })
        UserInfoManager.updateLoginModel(LoginModel().apply { account = "acc" })
        val m = model("http://h/rank").apply { isReadProtocol = true }
        val intents = intents(m)
        UserInfoManager.updateUserInfo(UserInfo().apply { userId = "2002" })
        UserInfoManager.updateLoginModel(LoginModel().apply { account = "other" })
        EnvironmentConfig.HOST_URL = ""
        for (intent in intents) {
            val a = open(intent)
            val web = webViewOf(a.supportFragmentManager)
            assertEquals("http://h/rank", shadowOf(web).lastLoadedUrl)
            assertEquals("Rank", a.toolbar.title)
            shadowOf(web).pushEntryToHistory("http://h/a")
            shadowOf(web).pushEntryToHistory("http://h/b")
            // The first back press is consumed and moves from h/b to h/a; the second returns
            // false, leaving back to the default handling.
            assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
            assertEquals("http://h/a", web.originalUrl)
            assertFalse(a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
            shadowOf(web).pushEntryToHistory("http://h/c")
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // the toolbar lets one click through per 500 ms
            (0 until a.toolbar.childCount).map { a.toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
            assertEquals("http://h/a", web.originalUrl)
            assertFalse(a.isFinishing)
        }
        assertEquals("1001", UserInfoManager.getUserId())
        assertEquals("acc", UserInfoManager.getLoginModel()!!.account)
        assertEquals(TestEnv.server.url(), EnvironmentConfig.HOST_URL)
    }

    @Test
    fun webScreensWithoutStateHaveNoToolbarAndTransparentStatusBar() {
        for (intent in intents(model("http://h/full", needState = false))) {
            val a = open(intent)
            // Without isNeedState there is no toolbar or action bar, and the content is laid out
            // behind a transparent status bar.
            assertNull(a.toolbar)
            assertNull(a.actionBar)
            assertEquals(Color.TRANSPARENT, a.window.statusBarColor)
            assertNotEquals(0, a.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            assertEquals("http://h/full", shadowOf(webViewOf(a.supportFragmentManager)).lastLoadedUrl)
        }
    }

    @Test
    fun webDialogShowsPageOpensAutumnCardInWebActivityAndClosesOnEvent() {
        val rank = showDialog(main, "http://h/rank")
        val other = showDialog(main, "http://h/other")
        assertTrue(rank.dialog!!.isShowing)
        val web = webViewOf(rank.childFragmentManager, R.id.flRoot)
        assertEquals("http://h/rank", shadowOf(web).lastLoadedUrl)
        // A transparent page background lets whatever is behind the dialog show through.
        assertEquals(Color.TRANSPARENT, shadowOf(web).backgroundColor)

        val client = shadowOf(web).webViewClient
        // Only the auid=0 card link is taken over: auid=5 returns false and starts nothing, while
        // auid=0 returns true and opens WebActivity with a model whose url is that exact link.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://h/autumnCard2021?auid=5"))
        assertNull(shadowOf(main).nextStartedActivity)
        val card = "http://h/autumnCard2021?auid=0"
        assertTrue(client.shouldOverrideUrlLoading(web, card))
        val started = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, started.component!!.className)
        assertEquals(card, (started.getSerializableExtra("web_url_model") as WebTransportModel).url)

        // The event's URL carries "?id=3", which the h/other dialog's URL lacks, yet that dialog
        // closes and the rank dialog stays; a null URL then closes the rank dialog too.
        EventBus.getDefault().post(MessageEvent("CLOSE_WEB", "http://h/other?id=3"))
        idle()
        assertFalse(other.isAdded)
        assertTrue(rank.isAdded)
        EventBus.getDefault().post(MessageEvent("CLOSE_WEB", null))
        idle()
        assertFalse(rank.isAdded)
    }

    @Test
    fun pageBridgeSetsTitleHidesToolbarAndClosesWebDialog() {
        for (intent in intents(model("http://h/rank"))) {
            val a = open(intent)
            val js = bridge(webViewOf(a.supportFragmentManager))
            // Bridge calls reach the UI through the main looper, hence idle before each check.
            js.setWebTitle("From page")
            idle()
            assertEquals("From page", a.title)
            js.showToolbar(false)
            idle()
            assertEquals(View.GONE, a.toolbar.visibility)
            val dialog = showDialog(a, "http://h/pop")
            // A page inside an activity can close a dialog shown on that activity by passing the
            // dialog's URL.
            js.closeWeb("http://h/pop")
            idle()
            assertFalse(dialog.isAdded)
        }
    }
}
