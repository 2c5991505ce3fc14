/*
 * Loads each string, a path or URL, into ivPic center-cropped with Glide, and registers ivClose so
 * the adapter's child-click listener receives taps with their position.
 */
package com.galbezo.sub.activity.main

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galbezo.sub.R

/**
 * The picked videos, each with a remove button (ivClose).
 */
class PicAdapter2 : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pic) {
    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(mContext).load(item).centerCrop().into(helper.getView<ImageView>(R.id.ivPic))
        helper.addOnClickListener(R.id.ivClose)
    }
}
