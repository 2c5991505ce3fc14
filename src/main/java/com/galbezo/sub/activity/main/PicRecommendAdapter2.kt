/*
 * Loads each URL into ivPic center-cropped with Glide, showing the jennie_ placeholder until it
 * arrives; the class is open so subclasses such as PicRecommendAdapter4 reuse this binding.
 */
package com.galbezo.sub.activity.main

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galbezo.sub.R

/**
 * The pictures of a moment in a grid.
 */
open class PicRecommendAdapter2 : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pic_recommend) {
    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(mContext).load(item).placeholder(R.drawable.jennie_).centerCrop()
            .into(helper.getView<ImageView>(R.id.ivPic))
    }
}
