/*
 * Tests UserMomentActivity showing one account's moments to viewer 10004, against the shared
 * AppServer's seeded moments. open passes the account as an intent extra and waits until
 * refreshing stops with rows or the empty view shown. row lays the list out at 1080 by 20000 so
 * that view holders exist. The checks cover row content, like state and counts, pull-to-refresh,
 * paging, the empty and error views, like toggling stored on the server, and the router requests
 * ARouter logs.
 */
package com.galbezo.sub.activity.main

import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSONObject
import com.example.basebean.bean.UserInfo
import com.fenterex.video.TestEnv
import com.galbezo.sub.R
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.CommonEmptyView
import com.pince.http.HttpHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class UserMomentActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestEnv.server
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens the screen for account as user 10004 and waits for the first fetch to end. */
    private fun open(account: String): UserMomentActivity {
        UserInfoManager.updateUserInfo(TestEnv.server.users["10004"]!!.toJavaObject(UserInfo::class.java))
        val intent = Intent(app, UserMomentActivity::class.java).putExtra("account", account)
        val activity = Robolectric.buildActivity(UserMomentActivity::class.java, intent).setup().get()
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        val empty = activity.findViewById<View>(R.id.emptyView)
        // The first fetch answers on another thread; either rows or a visible empty view means it
        // has finished.
        TestEnv.waitFor { !refresh.isRefreshing && (activity.adapter.itemCount > 0 || empty.isShown) }
        return activity
    }

    /** Lays the list out tall enough for every row and returns row pos. */
    private fun row(activity: UserMomentActivity, pos: Int): View {
        val rv = activity.findViewById<RecyclerView>(R.id.rcvRecommend)
        // A tall exact size gives every row of a short list a view holder in one layout pass.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Liked state is read from the drawable resource the like icon was created from.
     */
    private fun View.liked() = shadowOf(findViewById<ImageView>(R.id.ivLike).drawable).createdFromResId == R.drawable.moment_comment_liked
    /**
     * The server keeps like_users as a JSON-array string, so membership is tested with string
     * contains.
     */
    private fun likers(id: Int) = TestEnv.server.moments.first { it.getIntValue("id") == id }.getString("like_users")

    @Test
    fun loadsTheAccountsMomentsAndRefreshesOnPull() {
        val activity = open("10001")
        // An array so the lambda can count emissions; observeForever attaches after the first
        // load, so LiveData replays that value once and the count starts at 1.
        val emissions = intArrayOf(0)
        activity.viewModel.recommendLiveData.observeForever { emissions[0]++ }
        val five = row(activity, 0)
        assertEquals("五张图片\n五张图片的内容", five.text(R.id.tvContent))
        assertTrue(five.shown(R.id.recyclerView))
        assertFalse(five.shown(R.id.ivCover))
        assertEquals(5, five.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        val two = row(activity, 1)
        assertEquals("1", two.text(R.id.tvLikeNum))
        assertTrue(two.liked())
        val none = row(activity, 2)
        assertTrue(none.shown(R.id.ivCover))
        assertFalse(none.shown(R.id.recyclerView))
        assertEquals("0", none.text(R.id.tvLikeNum))
        assertFalse(none.liked())
        assertFalse(activity.findViewById<View>(R.id.emptyView).isShown)
        // A short page is the last one: reaching the list's end (laid out above) asks for nothing more.
        Thread.sleep(300)
        TestEnv.waitFor { true }
        assertEquals(1, emissions[0])

        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        assertTrue(refresh.isEnabled)
        // A liker whose id only contains the viewer's id does not mark the row liked.
        TestEnv.server.moments.first { it.getIntValue("id") == 1 }.put("like_users", "[\"100040\"]")
        // The refresh listener is read from SwipeRefreshLayout's private mListener field, so a
        // pull can be triggered without a touch gesture.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(refresh.isRefreshing)
        // A second emission with refreshing off marks the refreshed page as delivered.
        TestEnv.waitFor { emissions[0] == 2 && !refresh.isRefreshing }
        assertEquals(3, activity.adapter.itemCount)
        assertEquals("1", row(activity, 2).text(R.id.tvLikeNum))
        assertFalse(row(activity, 2).liked())
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val seed = TestEnv.server.moments.first { it.getIntValue("id") == 1 }
        // 201 copies of moment 1 for account 30001, one more than the first page of 200, so
        // exactly one row must come from the second page.
        repeat(201) { TestEnv.server.moments.add(JSONObject(HashMap(seed)).fluentPut("id", 1000 + it).fluentPut("uesrId", "30001")) }
        val activity = open("30001")
        assertEquals(200, activity.adapter.itemCount)
        activity.findViewById<RecyclerView>(R.id.rcvRecommend).scrollToPosition(199)
        // Laying out row 199 after the scroll reaches the list's end, which must request the next
        // page.
        row(activity, 199)
        TestEnv.waitFor { activity.adapter.itemCount == 201 }
    }

    @Test
    fun noMomentsShowEmptyAndAFailedFetchShowsError() {
        val empty = open("10002").findViewById<CommonEmptyView>(R.id.emptyView)
        assertTrue(empty.isShown)
        assertEquals("暂无内容", empty.text.toString())

        // A port that was bound and then released has no listener, so the fetch fails and the
        // error text must show.
        val closedPort = ServerSocket(0).use { it.localPort }
        HttpHelper.init(app, "http://127.0.0.1:$closedPort", Any::class.java, false)
        val activity = open("10001")
        val error = activity.findViewById<CommonEmptyView>(R.id.emptyView)
        assertTrue(error.isShown)
        assertEquals("加载失败，下拉刷新重试", error.text.toString())
        assertEquals(0, activity.adapter.itemCount)
    }

    @Test
    fun likeThenUnlikeTogglesTheRowAndIsStored() {
        val activity = open("10001")
        // The row updates as soon as it is tapped, before the server answers; the wait then checks
        // that moment 3, shown in row 0, gained viewer 10004 in its stored likers.
        row(activity, 0).findViewById<View>(R.id.llLike).performClick()
        assertEquals("1", row(activity, 0).text(R.id.tvLikeNum))
        assertTrue(row(activity, 0).liked())
        TestEnv.waitFor { likers(3).contains("\"10004\"") }

        row(activity, 0).findViewById<View>(R.id.llLike).performClick()
        assertEquals("0", row(activity, 0).text(R.id.tvLikeNum))
        assertFalse(row(activity, 0).liked())
        // Unliking must take 10004 back out of the stored list.
        TestEnv.waitFor { !likers(3).contains("10004") }
    }

    @Test
    fun coverCommentAndPictureGoToTheRouter() {
        val activity = open("10001")
        // Seeded images are served under /files/ with names starting with seed_.
        val files = TestEnv.server.url() + "/files/seed_"
        row(activity, 2).findViewById<View>(R.id.ivCover).performClick()
        row(activity, 0).findViewById<View>(R.id.llComment).performClick()
        val grid = row(activity, 1).findViewById<RecyclerView>(R.id.recyclerView)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        // Each navigation shows up as an ARouter "no route matched" log line, and their paths and
        // extras are compared in tap order.
        val routed = ShadowLog.getLogsForTag("ARouter").map { it.msg.substringAfter("There's no route matched! ") }
        assertEquals(listOf(
            "Path = [/ImgList/photoList] extras = {img_lists=[ImgWatchWrap{thumbnail=${files}cover1.jpg}]}",
            "Path = [/main/MomentDetailActivity] extras = {moment_id=3}",
            "Path = [/ImgList/albumPhotoList] extras = {img_lists=[PhotoOrVideoBeen{path=${files}a1.jpg, cover_path=null}, " +
                "PhotoOrVideoBeen{path=${files}a2.jpg, cover_path=null}], position=1}"
        ), routed)
    }
}
