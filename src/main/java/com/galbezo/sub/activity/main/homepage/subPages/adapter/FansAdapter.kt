/*
 * Binds follower rows from UserListSubBean: a circle-cropped avatar, the nickname, a VIP badge, a
 * one-line profile summary and the qinggan field. The badge is hidden when strToDate gives a value
 * earlier than UserInfoManager's current time, and shown otherwise.
 */
package com.galbezo.sub.activity.main.homepage.subPages.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.UserListSubBean
import com.pince.imageloader.ImageLoader
import com.pince.logger.LogUtil
import com.galmeto.base.config.Util
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galbezo.sub.R

class FansAdapter() : BaseQuickAdapter<UserListSubBean, BaseViewHolder>(R.layout.item_fans) {

    override fun convert(helper: BaseViewHolder, item: UserListSubBean) {
        val ivAvatar = helper.getView<ImageView>(com.fenterex.video.R.id.ivAvatar)
        val tvName = helper.getView<TextView>(com.fenterex.video.R.id.tvName)

        ImageLoader.with(mContext).url(item.avatar)
                .thumbnail(0.1f)
                .transform(CircleCrop())
                .placeHolder(R.drawable.jennie_)
                .into(ivAvatar)

        tvName.text = item.nickName

        val expiration = item.vip_expiration_time
        val value = Util.strToDate(expiration)
        LogUtil.d("过期时间 $expiration --- $value")
        if (value < UserInfoManager.getCurrentTime()) {
            helper.setGone(com.fenterex.video.R.id.ivVip, false)
        } else {
            helper.setGone(com.fenterex.video.R.id.ivVip, true)
        }

        // The birthday passes through formatTime and toLong before getAge. With age 25, sex 男,
        // height 175 and weight 60, the line reads "25岁，男，175/60". Each argument fills a %s slot,
        // so a null field prints as "null".
        val info = String.format("%s岁，%s，%s/%s", Utility.getAge(Utility.formatTime(item.birthday).toLong()), item.sex, item.height, item.weight)
        helper.setText(R.id.tvInfo, info)
        // The qinggan value is shown as it is, with no formatting.
        helper.setText(R.id.tvShuxing, item.qinggan)
    }
}
