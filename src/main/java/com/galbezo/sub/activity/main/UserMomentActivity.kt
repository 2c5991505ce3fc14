/*
 * Shows one account's moments as a list that pages through pull-to-refresh and load-more, and
 * handles taps on the cover, comment and like areas of each row. setViewData reads the account
 * through ARouter injection and builds a SmartRefreshHelper whose fetch lambda calls
 * viewModel.getUserMoment. observeLiveData sends each recommendLiveData value back to that helper.
 * The observer uses smartRefreshHelper, which is assigned only in setViewData, so no data may be
 * delivered before that method has run. A like is toggled at once in the row's own like_users JSON
 * while viewModel.like sends the change.
 */
package com.galbezo.sub.activity.main

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.example.basebean.bean.ImgWatchWrap
import com.pince.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.CommonViewModel
import com.galmeto.base.bean.MomentBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galbezo.sub.R
import com.galbezo.sub.activity.main.homepage.subPages.adapter.RecommendNewAdapter

class UserMomentActivity : BaseActivity<CommonViewModel>() {

    override fun requestLayoutId(): Int {
        return R.layout.activity_user_moment
    }

    /**
     * Filled by ARouter.inject from the "account" route extra. The fetch lambda dereferences it
     * with !!, so the activity has to be opened with this extra.
     */
    @Autowired(name = "account")
    @JvmField
    var account: String? = null

    var adapter: RecommendNewAdapter = RecommendNewAdapter()
    /**
     * lateinit: it must be assigned in setViewData before the observer or the fetch path touches
     * it.
     */
    private lateinit var smartRefreshHelper: SmartRefreshHelper<MomentBean>

    override fun observeLiveData() {
        viewModel.recommendLiveData.observe(this, Observer {
            // A null value means the fetch failed, and the helper shows its error state. Any other
            // value is handed over as the loaded result.
            if (it == null) {
                smartRefreshHelper.onFetchDataError()
            } else {
                smartRefreshHelper.onFetchDataFinish(it)
            }
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("动态")
        // Injection must come before refresh() below, because the first fetch reads account.
        ARouter.getInstance().inject(this)
        smartRefreshHelper = SmartRefreshHelper<MomentBean>(
            this.adapter,
            findViewById(R.id.rcvRecommend),
            findViewById(R.id.refresh_layout),
            findViewById<CommonEmptyView>(R.id.emptyView),
            200,
            SmartRefreshHelper.MODE_REFRESH or SmartRefreshHelper.MODE_LOAD_MORE,
            true
        ) {
            // Passes the helper's lambda argument straight to the view model, together with the
            // injected account.
            viewModel.getUserMoment(account!!, it)
        }
        findViewById<RecyclerView>(R.id.rcvRecommend).adapter = this.adapter
        findViewById<RecyclerView>(R.id.rcvRecommend).layoutManager = LinearLayoutManager(this)
        // Starts the first load; after that, pulls and scrolls call the lambda again.
        smartRefreshHelper.refresh()

        this.adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == com.fenterex.video.R.id.ivCover) {
                val imgWatchWrap = ImgWatchWrap()
                // Here adapter is the listener's parameter, which shadows the field. Its data is
                // cast to MomentBean by the clicked position.
                var bean: MomentBean = adapter.data[position] as MomentBean
                imgWatchWrap.thumbnail = bean.cover
                val mImgList = ArrayList<ImgWatchWrap>(1)
                mImgList.add(imgWatchWrap)

                // The image list gets exactly one entry, and only its thumbnail is set, from the
                // moment's cover.
                val postcard = ARouter.getInstance().build("/ImgList/photoList")
                        .withParcelableArrayList("img_lists", mImgList)
                PRouter.openUrl(this, postcard)
            } else if (view.id == R.id.llComment) {
                val data = adapter.data[position] as MomentBean
                // Opens the detail screen, keyed only by the moment id.
                var postcard = ARouter.getInstance().build("/main/MomentDetailActivity").withInt("moment_id", data.id)
                PRouter.openUrl(this, postcard, null)
            } else if (view.id == com.fenterex.video.R.id.llLike) {
                val data = adapter.data[position] as MomentBean
                // An empty like_users gives an empty list. Otherwise it is parsed as a JSON string
                // array. Example: ["12","34"] with current user "34" means the moment is already
                // liked, so it is unliked and like_users becomes ["12"].
                var likes: MutableList<String> = if (data.like_users.isNotEmpty()) JSON.parseArray(data.like_users,
                    String::class.java) else ArrayList<String>()
                // Match whole user ids in the parsed list, not substrings of the raw JSON
                if (likes.contains(UserInfoManager.getSubUserInfo()!!.userId)) {
                    // The row is updated before the server answers, and a failed like call does
                    // not roll it back here.
                    viewModel.like(data.id, false)
                    likes.remove(UserInfoManager.getSubUserInfo()!!.userId)
                    data.like_users = JSON.toJSONString(likes)
                    adapter.notifyItemChanged(position)
                } else {
                    viewModel.like(data.id, true)
                    likes.add(UserInfoManager.getSubUserInfo()!!.userId)
                    data.like_users = JSON.toJSONString(likes)
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }
}
