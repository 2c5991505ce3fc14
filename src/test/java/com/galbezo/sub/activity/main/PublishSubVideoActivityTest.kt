/*
 * Tests PublishSubVideoActivity under Robolectric, with the signed-in user copied from the shared
 * AppServer's user table. Helpers lay out the video grid to reach its rows and answer the
 * ACTION_GET_CONTENT pick with a temp .mp4 file. They also fill the title and content, tap
 * publish, and read the CommonTipDialog or PublicSureDialog fragment by tag. The main looper is
 * idled after each step, and TestEnv.waitFor is used where an upload or publish answers on another
 * thread. Assertions compare the activity's state with the files and moments the server recorded.
 */
package com.galbezo.sub.activity.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.example.basebean.bean.UserInfo
import com.fenterex.video.TestEnv
import com.galbezo.sub.R
import com.galmeto.base.helper.UserInfoManager
import com.pince.http.HttpHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import com.galmeto.base.R as BaseR

@RunWith(RobolectricTestRunner::class)
class PublishSubVideoActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestEnv.server
        }
    }

    private fun open(userId: String): PublishSubVideoActivity {
        // Serialising and reparsing the server's record gives UserInfoManager its own UserInfo
        // object, separate from the server's JSON.
        UserInfoManager.updateUserInfo(JSON.parseObject(TestEnv.server.users[userId]!!.toJSONString(), UserInfo::class.java))
        return Robolectric.buildActivity(PublishSubVideoActivity::class.java).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The grid's row at position (the footer "add" button after the items), laid out. */
    private fun row(a: Activity, position: Int) = a.findViewById<RecyclerView>(R.id.rcvList).run {
        // No view holders exist before a measure and layout pass; the 1080 by 1000 box has to fit
        // the rows used here.
        measure(0, 0); layout(0, 0, 1080, 1000)
        findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun dialog(a: PublishSubVideoActivity, tag: String = "CommonTipDialog") =
        (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()

    private fun text(v: android.view.View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun pick(a: PublishSubVideoActivity, name: String): String {
        val file = File.createTempFile(name, ".mp4").apply { deleteOnExit(); writeText(name) }
        // The footer add button sits at position data.size, right after the picked items.
        row(a, a.adapt.data.size).performClick()
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        assertEquals("video/mp4", started.intent.type)
        // Feeds a file Uri back as the pick result; the temp file holds its own name as text,
        // which is enough content for an upload.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
        return file.path
    }

    private fun fill(a: Activity, title: String, content: String) {
        a.findViewById<EditText>(R.id.etTitle).setText(title)
        a.findViewById<EditText>(R.id.edContent).setText(content)
    }

    private fun publish(a: Activity) {
        a.findViewById<TextView>(R.id.tvPublish).performClick()
        idle()
    }

    @Test
    fun pickWithoutPermissionAsksForIt() {
        val a = open("10001")
        // Without WRITE_EXTERNAL_STORAGE granted, tapping the add button at row 0 must show the
        // permission tip before any picker.
        row(a, 0).performClick()
        idle()
        val tip = dialog(a)
        assertEquals("上传视频需要获取您手机的文件夹读取权限", text(tip, BaseR.id.tvContent))
        tip.findViewById<TextView>(BaseR.id.tvSure).performClick()
        idle()
        val asked = shadowOf(a).lastRequestedPermission
        assertEquals(1, asked.requestCode)
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        // Drains every queued started-for-result intent and checks that none of them is a content
        // picker.
        assertTrue(generateSequence { shadowOf(a).nextStartedActivityForResult }.none { it.intent.action == Intent.ACTION_GET_CONTENT })
    }

    @Test
    fun pickReplacesOpensAndRemovesTheVideo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = open("10001")
        pick(a, "first")
        val second = pick(a, "second")
        assertEquals(listOf(second), a.adapt.data)

        row(a, 0).performClick()
        // The check reads ARouter's log line for the path and extras the tap requested, including
        // the picked path at position 0.
        assertTrue(ShadowLog.getLogsForTag("ARouter").last().msg.contains(
            "Path = [/VideoWatch/SmallVideoList] extras = {position=0, video_lists=[PhotoOrVideoBeen{path=$second,"))

        row(a, 0).findViewById<android.view.View>(R.id.ivClose).performClick()
        idle()
        dialog(a).findViewById<TextView>(BaseR.id.tvSure).performClick()
        idle()
        assertEquals(emptyList<String>(), a.adapt.data)
    }

    @Test
    fun topicPickerSetsTheTopic() {
        val a = open("10001")
        val label = a.findViewById<TextView>(R.id.tvAddTopic)
        // The topic defaults to #自拍; choosing the third list item, index 2, must update both the
        // label and pubMomentBean.tag.
        assertEquals("#自拍", label.text.toString())
        label.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        assertEquals("#小清新", label.text.toString())
        assertEquals("#小清新", a.pubMomentBean.tag)
    }

    @Test
    fun publishChecksInOrder() {
        val a = open("10001")
        // Each step leaves exactly one check failing, so the toasts fix the order: title, content,
        // content over 100 characters, then video. 101 characters fail and 100 pass.
        val steps = listOf("" to "" to "请输入标题", "t" to "" to "请输入内容",
            "t" to "x".repeat(101) to "内容超过了最大值", "t" to "x".repeat(100) to "请选择视频")
        for ((fields, toast) in steps) {
            fill(a, fields.first, fields.second)
            publish(a)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun nonVipPublishesOnceADay() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // a new account, so the seeded moments of 10001 stay as they are for the other tests
        val user = JSON.parseObject(HttpHelper.post("/user/touristLogin")).getJSONObject("data").getString("userId")
        val a = open(user)
        pick(a, "clip")
        fill(a, "标题", "内容")
        publish(a)
        // Snapshot of the stored file keys before confirming, so the upload's new key can be
        // singled out afterwards.
        val files = TestEnv.server.files.keys.toSet()
        val confirm = dialog(a)
        assertEquals("当天只能发送一条视频，是否发送？", text(confirm, BaseR.id.tvContent))
        confirm.findViewById<TextView>(BaseR.id.tvSure).performClick()
        TestEnv.waitFor { a.isFinishing }
        assertEquals("动态已发布", ShadowToast.getTextOfLatestToast())

        val key = (TestEnv.server.files.keys - files).single()
        // moments[0] is expected to be the newest moment, inserted at the front by the server.
        val m = TestEnv.server.moments[0]
        assertEquals(TestEnv.server.url() + "/files/" + key, m.getString("videoUrl"))
        // Title, content, author and the default topic must all reach the stored moment.
        assertEquals(listOf("标题", "内容", user, "#自拍"), listOf("title", "msg", "uesrId", "tag").map { m.getString(it) })

        val again = open(user)
        pick(again, "clip2")
        fill(again, "标题", "内容")
        publish(again)
        assertEquals("当天发送视频次数已用完，请明天再发送", text(dialog(again), BaseR.id.tvContent))
    }

    @Test
    fun vipConfirmsAndSensitiveTextIsNotSent() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // With 10004, publishing goes through PublicSureDialog rather than the once-a-day prompt.
        val a = open("10004")
        pick(a, "vip")
        fill(a, "赌博", "内容")
        publish(a)
        // Counts are taken before confirming; the sensitive title must leave both moments and
        // uploaded files unchanged, so the refusal comes before any upload.
        val moments = TestEnv.server.moments.size
        val files = TestEnv.server.files.size
        dialog(a, "PublicSureDialog").findViewById<TextView>(BaseR.id.tvSure).performClick()
        TestEnv.waitFor { a.supportFragmentManager.findFragmentByTag("CommonTipDialog") != null }
        assertEquals("标题或内容存在敏感词，请检查后发送！", text(dialog(a), BaseR.id.tvContent))
        assertEquals(moments, TestEnv.server.moments.size)
        assertEquals(files, TestEnv.server.files.size)
        assertTrue(!a.isFinishing)
    }

    @Test
    fun uploadFailureToastsAndReviewedUserGetsReviewText() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val user = JSON.parseObject(TestEnv.server.users["10004"]!!.toJSONString(), UserInfo::class.java)
        // isAudio = 1 marks a user whose publish is expected to go to review, as the final toast
        // shows.
        UserInfoManager.updateUserInfo(user.apply { isAudio = 1 })
        val a = Robolectric.buildActivity(PublishSubVideoActivity::class.java).setup().get()
        // Deleting the picked file makes the upload fail, so the first publish must end with the
        // upload-failure toast and keep the screen open.
        File(pick(a, "gone")).delete()
        fill(a, "标题", "内容")
        publish(a)
        dialog(a, "PublicSureDialog").findViewById<TextView>(BaseR.id.tvSure).performClick()
        TestEnv.waitFor { ShadowToast.getTextOfLatestToast() == "视频上传失败，请检查网络！" }
        assertTrue(!a.isFinishing)
        pick(a, "kept")
        publish(a)
        dialog(a, "PublicSureDialog").findViewById<TextView>(BaseR.id.tvSure).performClick()
        TestEnv.waitFor { a.isFinishing }
        assertEquals("动态已提交，审核通过后自动发布", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wxOpensWeChat() {
        val a = open("10001")
        a.findViewById<TextView>(R.id.tvWx).performClick()
        assertEquals(WeChatActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }
}
