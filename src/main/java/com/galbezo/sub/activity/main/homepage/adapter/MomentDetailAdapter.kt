/*
 * Binds each comment row: a circle-cropped avatar, the nickname, the text, and a VIP badge that
 * shows only when isVip is true. Avatar taps go to whatever item-child click listener the host
 * sets on this adapter.
 */
package com.galbezo.sub.activity.main.homepage.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pince.imageloader.ImageLoader
import com.galmeto.base.bean.CommentNewBean
import com.galbezo.sub.R

class MomentDetailAdapter : BaseQuickAdapter<CommentNewBean, BaseViewHolder>(R.layout.item_mo_comment) {

    override fun convert(helper: BaseViewHolder, item: CommentNewBean) {
        val ivAvatar = helper.getView<ImageView>(com.fenterex.video.R.id.ivAvatar)
        ImageLoader.with(mContext).url(item.avatar).transform(CircleCrop()).into(ivAvatar)
        helper.setText(com.fenterex.video.R.id.tvName,item.nickName)
        helper.setText(com.fenterex.video.R.id.tvMsg,item.content)
        // In this adapter library's BaseViewHolder, setGone(id, false) makes the view GONE and
        // true makes it VISIBLE, so the badge follows isVip.
        if(!item.isVip){
            helper.setGone(com.fenterex.video.R.id.ivVip,false)
        }else{
            helper.setGone(com.fenterex.video.R.id.ivVip,true)
        }
        // Registers the avatar so that its taps reach the adapter's item-child click listener.
        helper.addOnClickListener(com.fenterex.video.R.id.ivAvatar)
    }
}
