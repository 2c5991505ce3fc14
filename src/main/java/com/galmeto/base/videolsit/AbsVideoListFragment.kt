/*
 * Shows a vertical, page-by-page list of playable videos that all share one player view, with
 * pull-to-refresh paging and a banner ad. initView wires SmartRefreshHelper to the subclass's
 * adapter and getData, then sets up the list and requests the first page. When an item is
 * selected, onSelect moves the single LifecycleVideoView to that item's controller, sets the URL,
 * starts playback and preloads the next item's video. lastSmallVideoCtroller, currentPositon and
 * newestVideoPosition carry the selection state from one onSelect call to the next.
 */
package com.galmeto.base.videolsit

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.basebean.bean.MomentVideo
import com.example.basebean.bean.PlayAble
import com.hapi.player.cache.HttpProxyCacheManager
import com.hapi.player.video.LifecycleVideoView
import com.pince.logger.LogUtil
import com.pince.prouter.PRouter
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.adHelper.BannerHelper
import com.galmeto.base.bean.MomentVideoAd
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.utils.VideoLimitHelper
import kotlinx.android.synthetic.main.activity_common_refresh_list.*

abstract class AbsVideoListFragment<T : PlayAble> : SimpleBaseFragment() {
    // Built in initView; its loader lambda forwards the requested page to getData.
    var smartRefreshHelper: SmartRefreshHelper<T>? = null

    // Controller of the item the player is attached to; it is detached when another item is
    // selected.
    private var lastSmallVideoCtroller: SmallVideoCtroller? = null
    // Set to startPosition by initRecyView, then updated by onSelect only for playable, non-ad
    // items.
    protected var currentPositon = 0
    open var isNeedLimit = true
    protected val recyContent by lazy {
        requireView().findViewById(R.id.flRecyContent) as FrameLayout
    }
    // One player serves every item. It is inflated with flCoverContent for layout params but not
    // attached (false), and observes the fragment lifecycle. Because requireView is used, the
    // first access must come after the view exists.
    protected val mVideoPlayer by lazy {
        val view = requireView();
        val mVideoPlayer = layoutInflater.inflate(
            R.layout.video_view,
            view.findViewById(R.id.flCoverContent) as ViewGroup,
            false
        ) as LifecycleVideoView

        lifecycle.addObserver(mVideoPlayer)
        mVideoPlayer
    }

    // Called from initView after initAdapter, so the adapter is already configured when attached.
    private fun initRecyView() {
        rvVideoList.layoutManager = mLayoutManager
        rvVideoList.animation = null
        rvVideoList.adapter = mCommonVideoAdapter
        currentPositon = startPosition
        // With a start of 5, item 5 is scrolled to and then aligned with offset 0 so it fills the
        // page from the top.
        if (currentPositon != 0) {
            rvVideoList.scrollToPosition(startPosition)
            mLayoutManager.scrollToPositionWithOffset(startPosition, 0)
        }
    }

    protected val mLayoutManager by lazy {
        // Receives the shared player plus an IreloadListener built from this fragment and the
        // manager itself.
        val layoutMgr = PagerLayoutManager(context, LinearLayoutManager.VERTICAL)
        layoutMgr.setViewGroup(
            mVideoPlayer, IreloadListener(this, layoutMgr)
        )
        layoutMgr
    }

    abstract fun getData(page: Int)

    abstract val mCommonVideoAdapter: CommonVideoAdapter<T>
    abstract val startPosition: Int

    open fun doOnGetData(isRefresh: Boolean) {}
    abstract fun initAdapter()

    override fun requestLayoutId(): Int {
        return R.layout.activity_common_refresh_list
    }


    open fun initOtherView() {

    }

    fun scrollToTop() {
        rvVideoList.scrollToPosition(0)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    open fun getCoverLayout(parent: ViewGroup): View? {
        return null
    }

    // Final, so subclasses customise through getCoverLayout, initAdapter and initOtherView. The
    // helper and views are set up before refresh() triggers the first load.
    final override fun initView(contentView: View) {
        refreshClTipBind()
        clTipBind.setOnClickListener {

        }

        val commonVideoAdapter = mCommonVideoAdapter

        val rvVideoList = rvVideoList

        val refreshLayout = refresh_layout

        val emptyView = emptyView
        smartRefreshHelper = SmartRefreshHelper(
            commonVideoAdapter,
            rvVideoList,
            refreshLayout,
            emptyView, 1, 20, true
        ) {
            getData(it)
            // The loader always reports true here, whichever page was requested.
            doOnGetData(true)
        }

        //添加头部布局
        val coverLayout = getCoverLayout(flCoverContent)
        // The cover area is shown only when a subclass supplies a layout.
        if (coverLayout != null) {
            flCoverContent.addView(coverLayout)
            flCoverContent.visibility = View.VISIBLE
        }
        initAdapter()
        initRecyView()
        initOtherView()
        smartRefreshHelper?.refresh()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        val screenW = ScreenUtils.getScreenW(context)
        val dp = screenW

        // The ad width is the screen width passed through px2dip, and the height is a sixth of it
        // with integer division: 360 gives 60.
        val x = ScreenUtils.px2dip(context, dp)
        bannerHelper =
            BannerHelper(activity as Activity, flAd)
        bannerHelper.loadExpressAd("YOUR_AD_CODE_ID", x, (x / 6))
        llPubVideo.setOnClickListener(View.OnClickListener {

            //判断是否封号
            val subUserInfo = UserInfoManager.getSubUserInfo()
            // Publishing is blocked when there is no sub-user info or moment_state is anything but
            // 0.
            if (subUserInfo == null || subUserInfo!!.moment_state != 0) {
                val dialog = CommonTipDialog.newInstance("提示", "账号异常，视频发布功能禁止使用，详情联系客服！", false, "确定")
                dialog.show(supportFM)
                return@OnClickListener
            }
            val subUserInfo1 = UserInfoManager.getSubUserInfo()
            // A null or empty phone number opens a prompt whose positive button routes to phone
            // binding; otherwise the publish page opens.
            if (TextUtils.isEmpty(subUserInfo1?.phone_num)) {
                CommonTipDialog.newInstance("提示", "发布视频前，请先绑定手机", true, "确定")
                    .setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(
                            dialog: DialogFragment,
                            any: Any
                        ) {
                            PRouter.openUrl(activity, "/userCenter/bindPhoneNew")
                        }
                    }).show(supportFM)
            } else {
                PRouter.openUrl(activity, "/main/PublishSubVideoActivity")
            }
        })

    }

    // Assigned in setViewData; onResume throws if it runs before that assignment.
    lateinit var bannerHelper: BannerHelper

    override fun onResume() {
        super.onResume()
        bannerHelper.onResume()
    }

    fun refreshClTipBind() {


    }

    // Highest position selected so far; -1 lets a first selection at 0 count as new.
    var newestVideoPosition: Int = -1
    open fun onSelect(position: Int, v: View?, isBottom: Boolean) {
        LogUtil.d("TAG-->>onSlect pos: " + position)
        if (mCommonVideoAdapter.getData().isEmpty()) {
            return
        }

        // The previous controller is detached and re-registered on the player with false before
        // the new item takes over.
        if (lastSmallVideoCtroller != null) {
            lastSmallVideoCtroller!!.detach()
        }
        if (lastSmallVideoCtroller != null) {
            mVideoPlayer.addPlayStatusListener(lastSmallVideoCtroller!!, false)
        }
        // A null view, or one without this id, leaves no controller, and the method returns before
        // playing.
        lastSmallVideoCtroller = v?.findViewById(R.id.smallVideoCtroller)
        LogUtil.d("TAG-L- onselect 1")
        if (lastSmallVideoCtroller == null || mCommonVideoAdapter.getData()
            .get(position) as? MomentVideoAd != null
        ) {
            return
        }

        if (isNeedLimit) {
            // The position is passed one-based.
            VideoLimitHelper.updateNowVideoPos(position + 1)
            VideoLimitHelper.uploadVideoLooked {
                if (mCommonVideoAdapter.data[position] is MomentVideo) {
                    val video = mCommonVideoAdapter.data[position] as MomentVideo
                }
            }
        }

        currentPositon = position
        mVideoPlayer.addPlayStatusListener(lastSmallVideoCtroller!!, true)
        if (lastSmallVideoCtroller != null) {
            lastSmallVideoCtroller!!.attach(mVideoPlayer)
        }
        val cover = (mCommonVideoAdapter.data[position] as PlayAble).videoCover
        val playUrl = (mCommonVideoAdapter.data[position] as PlayAble).playUrl
        // The player is pointed at the new item before playback starts below.
        mVideoPlayer.setUp(playUrl, null, false)

        LogUtil.d("TAG-L- onselect 2")
        onSelectsStartPlay()
        if (isNeedLimit) {
            val lastCanLookTimes = VideoLimitHelper.getLastCanLookTimes()
            // A view is counted only when passing the furthest point reached. With newest 3 and 5
            // remaining, selecting 4 leaves 4; going back to 2 changes nothing. The count never
            // drops below 0.
            if (position > newestVideoPosition) {
                newestVideoPosition = position
                if (lastCanLookTimes > 0)
                    VideoLimitHelper.updateLastCanLookTimes(lastCanLookTimes - 1)
            }
            VideoLimitHelper.log("onSelect")
        }

        // Preloads the next item unless this is the last item or the next one is an ad.
        if (position + 1 < mCommonVideoAdapter.data.size) {
            val video = (mCommonVideoAdapter.data[position + 1] as PlayAble)
            if (video as? MomentVideoAd != null) {
                return
            }
            Log.d("HttpProxyCacheManager", "HttpProxyCacheManager $position")
            HttpProxyCacheManager.getHttpProxyCacheManager().preLoad(
                activity,
                video.playUrl.path,
                40
            )
        }
    }


    // Open so subclasses can replace how playback starts after each selection.
    open fun onSelectsStartPlay() {
        LogUtil.d("TAG-->>play..2")
        mVideoPlayer.startPlay()
    }

}
