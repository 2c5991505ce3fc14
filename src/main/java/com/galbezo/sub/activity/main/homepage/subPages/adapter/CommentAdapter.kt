package com.galbezo.sub.activity.main.homepage.subPages.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.ToDoBean
import com.pince.imageloader.ImageLoader
import com.pince.logger.LogUtil
import com.galmeto.base.config.Util
import com.galmeto.base.ext.getTime
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galbezo.sub.R

class CommentAdapter() : BaseQuickAdapter<ToDoBean, BaseViewHolder>(R.layout.item_comment) {

    override fun convert(helper: BaseViewHolder, item: ToDoBean) {
        val ivAvatar = helper.getView<ImageView>(com.fenterex.video.R.id.ivAvatar)
        val ivCover = helper.getView<ImageView>(com.fenterex.video.R.id.ivCover)
        val tvName = helper.getView<TextView>(com.fenterex.video.R.id.tvName)

        ImageLoader.with(mContext).url(item.peerUserAvatar)
                .thumbnail(0.1f)
                .transform(CircleCrop())
                .placeHolder(R.drawable.jennie_)
                .into(ivAvatar)

        ImageLoader.with(mContext).url(item.moment_cover)
                .thumbnail(0.1f)
                .placeHolder(R.drawable.jennie_)
                .into(ivCover)

        tvName.text = item.peerUserName

        val expiration = item.vip_expiration_time
        // This is the same VIP rule as the other user-list adapters. An expiration earlier than
        // the current time hides ivVip, and an equal or later one shows it.
        val value = Util.strToDate(expiration)
        LogUtil.d("过期时间 $expiration --- $value")
        if (value < UserInfoManager.getCurrentTime()) {
            helper.setGone(com.fenterex.video.R.id.ivVip, false)
        } else {
            helper.setGone(com.fenterex.video.R.id.ivVip, true)
        }

        if (item.event_type == 3) {
            // The bare label is set first, so it stays whenever the content does not match the
            // reply form or splits into the wrong number of parts.
            helper.setText(R.id.tvInfo, "回复了你的评论")
            // Reply content has the form "回复 <name>：<text>", show only the text part
            if (item.content.startsWith("回复 ") && item.content.contains("：")) {
                // This splits on the full-width colon. For "回复 A：hi" the parts are ["回复 A", "hi"],
                // and only "hi" is appended. A text with a second full-width colon gives three
                // parts, so the row keeps the bare label.
                val split = item.content.split("：")
                if (split.size == 2) {
                    helper.setText(R.id.tvInfo, "回复了你的评论 ${split[1]}")
                }
            }
        } else {
            helper.setText(R.id.tvInfo, "评价了你的动态 ${item.content}")
        }

        // formatTime2 turns add_time into a number that is multiplied by 1000 before getTime
        // formats it; a result of 5 reaches getTime as 5000.
        helper.setText(com.fenterex.video.R.id.tvTime, getTime(Utility.formatTime2(item.add_time) * 1000))
    }
}
