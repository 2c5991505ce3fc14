/*
 * Binds MomentBean posts to a RecyclerView using one row layout, registered for item type 0; it is
 * the same post layout that RecommendAdapter uses. convert shows either one cover image or a
 * nested grid from the JSON pics list, then fills in the author, time, text and counters. It shows
 * the liked icon when the current user's id is in the like_users JSON. Item types other than 0
 * have no layout registered and no branch in convert. The user block, cover, comment and like
 * areas are registered as child clicks for the adapter's child-click listener.
 */
package com.galbezo.sub.activity.main.homepage.subPages.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.PhotoOrVideoBeen
import com.pince.imageloader.ImageLoader
import com.pince.prouter.PRouter
import com.galmeto.base.bean.MomentBean
import com.galmeto.base.helper.UserInfoManager
import com.galbezo.sub.R
import com.galbezo.sub.activity.main.PicRecommendAdapter2

class RecommendNewAdapter :
    BaseMultiItemQuickAdapter<MomentBean, BaseViewHolder>(ArrayList()) {

    init {
        addItemType(0, R.layout.item_recommend_new)
    }

    override fun convert(helper: BaseViewHolder, item: MomentBean) {

        when (helper.itemViewType) {
            0 -> {
                val ivCover = helper.getView<ImageView>(com.fenterex.video.R.id.ivCover)
                val cover = helper.getView<ImageView>(R.id.cover)
                val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                // An empty pics string shows the single cover and hides the grid, so recycled rows
                // do not show stale pictures.
                if (TextUtils.isEmpty(item.pics)) {
                    recyclerView.visibility = View.GONE
                    ivCover.visibility = View.VISIBLE
                    Glide.with(mContext).load(item.cover).placeholder(R.drawable.jennie_)
                        .centerCrop().into(ivCover)
                } else {
                    recyclerView.visibility = View.VISIBLE
                    ivCover.visibility = View.GONE
                    val pics = JSON.parseArray(item.pics, String::class.java)
                    var adapter: BaseQuickAdapter<String, BaseViewHolder>
                    // More than four pictures use PicRecommendAdapter4 in 3 columns, otherwise
                    // PicRecommendAdapter2 in 2 columns; for example, 6 pictures fill two rows of
                    // 3.
                    if (pics.size > 4) {
                        adapter = PicRecommendAdapter4()
                        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
                    } else {
                        adapter = PicRecommendAdapter2()
                        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
                    }
                    // The inner adapter and layout manager are rebuilt on every bind instead of
                    // being reused across posts.
                    recyclerView.adapter = adapter
                    adapter.setNewData(pics)
                    // A thumbnail tap sends every URL of the post, wrapped as PhotoOrVideoBeen,
                    // and the tapped index to the album viewer.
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
                // An empty like_users string counts as zero likes; otherwise the count is the
                // length of the parsed id array.
                var likes: MutableList<String> = if (item.like_users.isNotEmpty()) {
                    JSON.parseArray(item.like_users, String::class.java)
                } else {
                    ArrayList()
                }
                helper.setText(R.id.tvLikeNum, likes.size.toString())
                // Both branches set the icon, so a recycled row always reflects whether the
                // current user's id is in this post's list.
                if (likes.contains(UserInfoManager.getSubUserInfo()!!.userId)) {
                    helper.setImageResource(com.fenterex.video.R.id.ivLike, R.drawable.moment_comment_liked)
                } else {
                    helper.setImageResource(com.fenterex.video.R.id.ivLike, R.drawable.moment_comment_like)
                }
                // The whole llUser block is the click target here rather than the avatar alone.
                helper.addOnClickListener(R.id.llUser)
                ImageLoader.with(mContext)
                    .url(item.avatar)
                    .transform(CircleCrop())
                    .thumbnail(0.1f)
                    .into(cover)
                helper.setText(R.id.time, item.add_time)
                // Title and message are joined with a line break into one view.
                helper.setText(com.fenterex.video.R.id.tvContent, item.title + "\n" + item.msg)
                helper.setText(R.id.nickName, item.nickName)
                helper.setText(com.fenterex.video.R.id.tvComment, item.comment_nmb.toString())
                helper.addOnClickListener(com.fenterex.video.R.id.ivCover)
                helper.addOnClickListener(R.id.llComment)
                helper.addOnClickListener(com.fenterex.video.R.id.llLike)
                // With setGone, true means visible, so ivWx shows only when we_chat_id is
                // non-empty.
                if (TextUtils.isEmpty(item.we_chat_id)) {
                    helper.setGone(R.id.ivWx, false)
                } else {
                    helper.setGone(R.id.ivWx, true)
                }
            }
        }
    }

}
