/*
 * Binds MomentBean posts into item_my_moment rows, each showing the post content together with its
 * review status. The picture area follows the feed adapters: a single cover when pics is empty,
 * otherwise a nested grid of the JSON URL list that opens the album viewer on tap. isAudio selects
 * the status text and colour, and for value 0 the text also depends on whether the user is VIP.
 * The more button and comment area are registered as child clicks.
 */
package com.galbezo.sub.activity.main.homepage.subPages.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.PhotoOrVideoBeen
import com.pince.imageloader.ImageLoader
import com.pince.prouter.PRouter
import com.galmeto.base.bean.MomentBean
import com.galmeto.base.helper.UserInfoManager
import com.galbezo.sub.R
import com.galbezo.sub.activity.main.PicRecommendAdapter2

/**
 * 推荐适配器
 */
class RecommendNewAdapter22 :
    BaseQuickAdapter<MomentBean, BaseViewHolder>(R.layout.item_my_moment, ArrayList()) {


    override fun convert(helper: BaseViewHolder, item: MomentBean) {

        val ivAvatar = helper.getView<ImageView>(com.fenterex.video.R.id.ivAvatar)
        val ivCover = helper.getView<ImageView>(com.fenterex.video.R.id.ivCover)
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        // Without pics, the single cover is shown and the grid hidden, so a recycled row drops the
        // previous post's pictures.
        if (TextUtils.isEmpty(item.pics)) {
            recyclerView.visibility = View.GONE
            ivCover.visibility = View.VISIBLE
            Glide.with(mContext).load(item.cover).placeholder(R.drawable.jennie_).centerCrop()
                .into(ivCover)
        } else {
            recyclerView.visibility = View.VISIBLE
            ivCover.visibility = View.GONE
            val pics = JSON.parseArray(item.pics, String::class.java)
            var adapter: BaseQuickAdapter<String, BaseViewHolder>
            // Both branches use PicRecommendAdapter2, and only the column count differs: 3 for
            // five or more pictures, 2 otherwise.
            if (pics.size > 4) {
                adapter = PicRecommendAdapter2()
                recyclerView.layoutManager = GridLayoutManager(mContext, 3)
            } else {
                adapter = PicRecommendAdapter2()
                recyclerView.layoutManager = GridLayoutManager(mContext, 2)
            }
            recyclerView.adapter = adapter
            adapter.setNewData(pics)
            // Tapping a thumbnail opens the album viewer with all of this post's URLs and the
            // tapped index.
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
            .into(ivAvatar)
        helper.addOnClickListener(com.fenterex.video.R.id.ivMore)
        helper.addOnClickListener(R.id.llComment)
        // Title and message go to separate views here, unlike the feed adapters, which join them.
        helper.setText(R.id.tvTitle, item.title)
        helper.setText(com.fenterex.video.R.id.tvContent, item.msg)
        helper.setText(R.id.nickName, item.nickName)
        helper.setText(com.fenterex.video.R.id.tvTime, item.add_time)
        helper.setText(com.fenterex.video.R.id.tvComment, item.comment_nmb.toString())
        // isAudio 0 and 3 are pending states, 1 is approved and 2 is rejected; any other value
        // sets neither text nor colour, so a recycled row keeps whatever status it showed before.
        if (item.isAudio == 0){
            // For state 0, only the text differs between VIP and other users; the colour is the
            // same.
            if (UserInfoManager.isVip()){
                helper.setText(com.fenterex.video.R.id.tvState, "VIP极速审核中")
            }else{
                helper.setText(com.fenterex.video.R.id.tvState, "正在审核")
            }
            helper.setTextColor(com.fenterex.video.R.id.tvState, Color.parseColor("#ffFFD843"))
        }else if (item.isAudio == 1){
            helper.setText(com.fenterex.video.R.id.tvState, "审核通过，已发布")
            helper.setTextColor(com.fenterex.video.R.id.tvState, Color.parseColor("#ffFFD843"))
        }else if (item.isAudio == 2){
            // The rejection text appends reject_reason after a space; through the string template,
            // a null reason would appear as the word null.
            helper.setText(com.fenterex.video.R.id.tvState, "审核未通过 ${item.reject_reason}")
            helper.setTextColor(com.fenterex.video.R.id.tvState, Color.parseColor("#ffFe300b"))
        }else if (item.isAudio == 3){
            helper.setText(com.fenterex.video.R.id.tvState, "等待人工审核 ")
            helper.setTextColor(com.fenterex.video.R.id.tvState, Color.parseColor("#ffFe300b"))
        }
    }

}
