/*
 * Binds UserInfoSubBean items to header entries that show the nickname in tvRole and a
 * circle-cropped avatar, with a small circular placeholder while the avatar loads.
 */
package com.galbezo.sub.activity.main.homepage.subPages.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.UserInfoSubBean
import com.pince.imageloader.ImageLoader
import com.galbezo.sub.R

class MessageHeadAdapter() : BaseQuickAdapter<UserInfoSubBean, BaseViewHolder>(R.layout.item_message_head, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: UserInfoSubBean) {
        val ivAvatar = helper.getView<ImageView>(com.fenterex.video.R.id.ivAvatar)
        helper.setText(R.id.tvRole, item.nickName)
        ImageLoader.with(mContext).url(item.avatar)
                .thumbnail(0.1f)
                .transform(CircleCrop())
                .placeHolder(R.drawable.default_circle_small)
                .into(ivAvatar)
    }
}
