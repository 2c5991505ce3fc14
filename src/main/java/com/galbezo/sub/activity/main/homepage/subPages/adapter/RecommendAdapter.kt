/*
 * Binds a feed of MomentBean posts to a RecyclerView with two kinds of row, chosen by each item's
 * type: type 0 draws a post and type 1 hosts a native express ad carried in the item's gmNativeAd
 * field. For a post, convert shows either a single cover or a nested grid built from the pics
 * JSON. It then fills in the author, time, text and counters, and marks the like icon by looking
 * for the current user's id in the like_users JSON. Ad rows render asynchronously and attach the
 * ad view only once rendering succeeds.
 */
package com.galbezo.sub.activity.main.homepage.subPages.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.PhotoOrVideoBeen
import com.pince.imageloader.ImageLoader
import com.pince.logger.LogUtil
import com.pince.prouter.PRouter
import com.galmeto.base.bean.MomentBean
import com.galmeto.base.helper.UserInfoManager
import com.galbezo.sub.R
import com.galbezo.sub.activity.main.ItemRecommendAdapter
import com.galbezo.sub.activity.main.PicRecommendAdapter2

/**
 * 推荐适配器
 */
class RecommendAdapter :
    BaseMultiItemQuickAdapter<MomentBean, BaseViewHolder>(ArrayList()) {

    /**
     * Type 0 rows use the post layout and type 1 rows use the ad container layout; convert
     * switches on the same two values.
     */
    init {
        addItemType(0, R.layout.item_recommend_new)
        addItemType(1, R.layout.listitem_ad_native_express)
    }

    override fun convert(helper: BaseViewHolder, item: MomentBean) {

        when (helper.itemViewType) {
            0 -> {
                val ivCover = helper.getView<ImageView>(com.fenterex.video.R.id.ivCover)
                val cover = helper.getView<ImageView>(R.id.cover)
                val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                // A post with no pics string falls back to the single cover image, and the grid is
                // hidden so a recycled row does not keep showing the previous post's pictures.
                if (TextUtils.isEmpty(item.pics)) {
                    recyclerView.visibility = View.GONE
                    ivCover.visibility = View.VISIBLE
                    Glide.with(mContext).load(item.cover).placeholder(R.drawable.jennie_)
                        .centerCrop().into(ivCover)
                } else {
                    recyclerView.visibility = View.VISIBLE
                    ivCover.visibility = View.GONE
                    // pics is a JSON array of URL strings, for example ["a.jpg","b.jpg"], which
                    // parses to a two-element list.
                    val pics = JSON.parseArray(item.pics, String::class.java)
                    var adapter: BaseQuickAdapter<String, BaseViewHolder>
                    // Five or more pictures use ItemRecommendAdapter in 3 columns, and one to four
                    // use PicRecommendAdapter2 in 2 columns, so 4 pictures form a 2x2 block and 5
                    // form a row of 3 plus a row of 2.
                    if (pics.size > 4) {
                        adapter = ItemRecommendAdapter()
                        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
                    } else {
                        adapter = PicRecommendAdapter2()
                        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
                    }
                    // A fresh inner adapter and layout manager are created on every bind, so
                    // nothing from the post previously bound to this row survives recycling.
                    recyclerView.adapter = adapter
                    adapter.setNewData(pics)
                    // Tapping a thumbnail opens the album viewer with every URL of this post
                    // wrapped as a PhotoOrVideoBeen path, plus the tapped index, so the viewer
                    // starts on that picture.
                    adapter.setOnItemClickListener { mAdapter, view, position ->
                        val arrayList = ArrayList<PhotoOrVideoBeen>()
                        for (url in mAdapter.data) {
                            val mPhotoOrVideoBeen = PhotoOrVideoBeen()
                            mPhotoOrVideoBeen.path = url as String
                            arrayList.add(mPhotoOrVideoBeen)
                        }
                        PRouter.openUrl(mContext,
                            ARouter.getInstance().build("/ImgList/albumPhotoList")
                                .withParcelableArrayList("img_lists", arrayList)
                                .withInt("position", position))
                    }
                }
                ImageLoader.with(mContext)
                    .url(item.avatar)
                    .transform(CircleCrop())
                    .thumbnail(0.1f)
                    .into(cover)
                helper.setText(R.id.time, item.add_time)
                // Title and message share one text view, separated by a line break.
                helper.setText(com.fenterex.video.R.id.tvContent, item.title + "\n" + item.msg)
                helper.setText(R.id.nickName, item.nickName)
                helper.setText(com.fenterex.video.R.id.tvComment, item.comment_nmb.toString())
                // like_users is a JSON array of user id strings; an empty string skips parsing and
                // counts as zero likes, and ["7","9"] shows 2.
                var likes: MutableList<String> = if (item.like_users.isNotEmpty()) {
                    JSON.parseArray(item.like_users, String::class.java)
                } else {
                    ArrayList()
                }
                helper.setText(R.id.tvLikeNum, likes.size.toString())
                // The filled icon appears only when the logged-in user's id is in the list; both
                // branches set an icon, so a recycled row never keeps the previous post's state.
                if (likes.contains(UserInfoManager.getSubUserInfo()!!.userId)) {
                    helper.setImageResource(com.fenterex.video.R.id.ivLike, R.drawable.moment_comment_liked)
                } else {
                    helper.setImageResource(com.fenterex.video.R.id.ivLike, R.drawable.moment_comment_like)
                }
                // These views only become clickable children; what a click does is decided by the
                // listener set through the adapter's child-click API.
                helper.addOnClickListener(R.id.cover)
                helper.addOnClickListener(com.fenterex.video.R.id.ivCover)
                helper.addOnClickListener(com.fenterex.video.R.id.llLike)
                // With setGone, true means visible, so the ivWx icon shows only when we_chat_id is
                // non-empty.
                if (TextUtils.isEmpty(item.we_chat_id)) {
                    helper.setGone(R.id.ivWx, false)
                } else {
                    helper.setGone(R.id.ivWx, true)
                }
            }
            // Ad row: the container is filled only after the ad reports a successful render.
            1->{
                try {
                    val mExpressContainer = helper.getView<ViewGroup>(R.id.fm_ad_root)
                    // The ad object is stored untyped on the item and cast back; if it is absent
                    // or any step throws, the catch prints the error and the row stays as laid
                    // out.
                    val mTTAd = item.gmNativeAd as TTNativeExpressAd?
                    mTTAd!!.setDislikeCallback(mContext as Activity, object : TTAdDislike.DislikeInteractionCallback {
                        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                            LogUtil.d("点击 $value")
                            // Picking a dislike reason removes this ad item at the holder's
                            // current position and redraws the whole list.
                            mData.removeAt(helper.adapterPosition)
                            notifyDataSetChanged()
                        }

                        override fun onCancel() {
                            LogUtil.d("dislike 点击了取消")
                        }

                        override fun onShow() {}
                    })
                    mTTAd.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                        override fun onAdClicked(view: View?, type: Int) {}

                        override fun onAdShow(view: View?, type: Int) {}

                        override fun onRenderFail(view: View?, msg: String?, code: Int) {}

                        // Show the rendered ad inside the item container
                        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                            // Clearing first keeps exactly one ad view in the container when a
                            // recycled row renders again.
                            mExpressContainer.removeAllViews()
                            mExpressContainer.addView(mTTAd.expressAdView)
                        }
                    })
                    // render() only starts rendering; the view is attached later from
                    // onRenderSuccess, and a failed render leaves the container untouched.
                    mTTAd.render()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

}
