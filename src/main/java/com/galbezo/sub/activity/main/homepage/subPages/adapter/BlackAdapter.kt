/*
 * Binds each UserListSubBean to an item_black row. It loads item.avatar into a circle-cropped
 * image with thumbnail(0.1f), shows the nickname, sets the VIP badge from an expiration check, and
 * registers the more button as a child click. Views are looked up through the com.fenterex.video R
 * class, while the layout and placeholder come from this module's R.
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
import com.galbezo.sub.R

class BlackAdapter() : BaseQuickAdapter<UserListSubBean, BaseViewHolder>(R.layout.item_black) {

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
        // The strToDate result is compared directly with UserInfoManager.getCurrentTime(), so both
        // must be on the same time scale. The log line records the raw and the converted value
        // side by side.
        val value = Util.strToDate(expiration)
        LogUtil.d("过期时间 $expiration --- $value")
        // VIP badge is shown only while the membership has not expired
        if (value < UserInfoManager.getCurrentTime()) {
            // setGone(id, false) hides the badge here. Both branches set visibility explicitly so
            // a recycled row does not keep the previous user's badge.
            helper.setGone(com.fenterex.video.R.id.ivVip, false)
        } else {
            helper.setGone(com.fenterex.video.R.id.ivVip, true)
        }
        // This only registers the id. Taps arrive at the item-child click listener set on this
        // adapter.
        helper.addOnClickListener(com.fenterex.video.R.id.ivMore)
    }
}
