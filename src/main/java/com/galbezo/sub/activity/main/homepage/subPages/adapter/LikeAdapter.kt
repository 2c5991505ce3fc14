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

class LikeAdapter() : BaseQuickAdapter<ToDoBean, BaseViewHolder>(R.layout.item_like) {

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
                .transform(CircleCrop())
                .placeHolder(R.drawable.jennie_)
                .into(ivCover)

        tvName.text = item.peerUserName

        val expiration = item.vip_expiration_time
        val value = Util.strToDate(expiration)
        LogUtil.d("过期时间 $expiration --- $value")
        // An expiration earlier than the current time hides the badge, and an equal or later one
        // shows it. Both branches are set so recycled rows do not keep stale visibility.
        if (value < UserInfoManager.getCurrentTime()) {
            helper.setGone(com.fenterex.video.R.id.ivVip, false)
        } else {
            helper.setGone(com.fenterex.video.R.id.ivVip, true)
        }

        helper.setText(R.id.tvInfo, "点赞了你的动态")
        // The formatTime2 result is multiplied by 1000 before getTime, so 7 reaches getTime as
        // 7000. MessageAdapter, by contrast, passes its time to getTime unchanged.
        helper.setText(com.fenterex.video.R.id.tvTime, getTime(Utility.formatTime2(item.add_time) * 1000))
    }
}
