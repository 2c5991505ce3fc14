/*
 * Robolectric checks that the guild and live-room invite dialogs build their share link from the
 * signed-in user id, and that each dialog's share title and content come from the same index of
 * their ConstantCacha lists. The check helper reads the private share fields by reflection, then
 * calls showShare and taps the root, WeChat and memory views of the newest dialog. Every tap must
 * close the sheet.
 */
package web

import android.content.Intent
import android.view.View
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.UserInfo
import com.fenterex.video.TestEnv
import com.galmeto.base.R
import com.galmeto.base.helper.UserInfoManager
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InviteDialogsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Only reads TestEnv.server, so whatever its getter sets up happens once before any
            // test in this class runs.
            TestEnv.server
        }
    }

    /** The dialogs keep the share texts in private fields with no getter. */
    private fun field(o: Any, name: String) =
        o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o) as String

    private fun check(make: () -> Any, url: String, titles: List<String>, contents: List<String>) {
        // Twenty fresh dialogs are built, so a pair chosen anew per dialog is checked many times;
        // each title must be in the list, and its content must sit at the same index.
        repeat(20) {
            val d = make()
            assertEquals(url, field(d, "shareUrl"))
            val i = titles.indexOf(field(d, "shareTitle"))
            assertTrue(i >= 0)
            assertEquals(i, contents.indexOf(field(d, "shareContent")))
        }
        val d = make()
        d.javaClass.getMethod("showShare").invoke(d)
        val sheet = ShadowDialog.getLatestDialog()
        // The previous tap closed the sheet, so it is shown again before each id is tapped and
        // must be closed once more afterwards.
        for (id in listOf(R.id.rlRoot, R.id.llWeiChat, R.id.llMemory)) {
            if (!sheet.isShowing) sheet.show()
            assertTrue(sheet.isShowing)
            sheet.findViewById<View>(id).performClick()
            assertFalse(sheet.isShowing)
        }
    }

    @Test
    fun inviteSheetsShareUserLinkWithPairedTextsAndCloseOnAnyTap() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(WebSubActivity::class.java,
            Intent(app, WebSubActivity::class.java).putExtra("web_url", "http://h/page")).setup().get()
        // The user is set after the activity exists but before any dialog is built. The links must
        // therefore carry 1001, with "_7" from the guild dialog's second argument, e.g.
        // "/inviteButlers?uid=1001_7".
        UserInfoManager.updateUserInfo(UserInfo().apply { userId = "1001"; avatar = "http://h/a.png" })
        val qyweb = TestEnv.server.url()
        check({ InviteGuildDialog(activity, "7", "http://h/cover.png") }, "$qyweb/inviteButlers?uid=1001_7",
            ConstantCacha.inviteTitle, ConstantCacha.inviteContent)
        check({ InviteLiveRoomDialog(activity) }, "$qyweb/inviteFri?uid=1001",
            ConstantCacha.liveTitle, ConstantCacha.liveContent)
    }
}
