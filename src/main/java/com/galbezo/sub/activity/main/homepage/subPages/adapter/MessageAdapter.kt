/*
 * Lists conversations from MessageSubBean with a circle-cropped face image, user name, last
 * message, formatted time and an unread badge. Unlike the notification adapters, it hands
 * item.time to getTime without scaling it.
 */
package com.galbezo.sub.activity.main.homepage.subPages.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pince.imageloader.ImageLoader
import com.galmeto.base.bean.MessageSubBean
import com.galmeto.base.ext.getTime
import com.galbezo.sub.R

class MessageAdapter() : BaseQuickAdapter<MessageSubBean, BaseViewHolder>(R.layout.item_message_sub, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: MessageSubBean) {
        val ivAvatar = helper.getView<ImageView>(com.fenterex.video.R.id.ivAvatar)
        val tvUnRead = helper.getView<TextView>(com.fenterex.video.R.id.tvUnread)

        ImageLoader.with(mContext).url(item.faceUrl)
                .placeHolder(R.drawable.default_circle_small)
                .transform(CircleCrop())
                .thumbnail(0.1f)
                .into(ivAvatar)

        helper.setText(com.fenterex.video.R.id.tvName, item.userName)

        helper.setText(com.fenterex.video.R.id.tvMsg, item.message)
        helper.setText(com.fenterex.video.R.id.tvTime, getTime(item.time))

        // A count of 0 hides the badge. Any other value, negative included, shows the number as
        // text, so 3 shows "3". Visibility is set in both branches so recycled rows stay correct.
        if (item.unReadCount == 0) {
            tvUnRead.visibility = View.GONE
        } else {
            tvUnRead.visibility = View.VISIBLE
            tvUnRead.text = item.unReadCount.toString()
        }

    }
}
