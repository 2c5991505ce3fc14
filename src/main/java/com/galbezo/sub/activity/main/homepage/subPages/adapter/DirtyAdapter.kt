/*
 * Fills each row of a violation-record list from a DirtyBean: sender name with id, modification
 * time, source app, the offending content and the reason. The image slot shows a default picture
 * unless the record has data_type 0 and its content starts with "http". The image and the delete
 * button are both exposed as child clicks.
 */
package com.galbezo.sub.activity.main.homepage.subPages.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.DirtyBean
import com.pince.imageloader.ImageLoader
import com.galbezo.sub.R

class DirtyAdapter() : BaseQuickAdapter<DirtyBean, BaseViewHolder>(R.layout.item_dirty, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: DirtyBean) {
        helper.setText(R.id.tvSender, item.sender_name+" ID:${item.sender_id}")
        helper.setText(com.fenterex.video.R.id.tvTime, "修改时间${item.add_time}")
        helper.setText(R.id.tvSource, "来源：${item.source_app}")

        val ivAvatar = helper.getView<ImageView>(com.fenterex.video.R.id.ivAvatar)
        // The image is reset first because rows are recycled. Without this, a non-image record
        // could show the previous row's picture.
        ivAvatar.setImageResource(R.drawable.default_square_middle)
        // Image content is stored as a URL
        if (item.data_type == 0 && !TextUtils.isEmpty(item.content) && item.content.startsWith("http")) {
            ImageLoader.with(ivAvatar)
                    .url(item.content)
                    .placeHolder(R.drawable.default_square_middle)
                    .thumbnail(0.1f)
                    .into(ivAvatar)
        }
        // The content is also shown as text for every data type, including the URL of an image
        // record.
        helper.setText(com.fenterex.video.R.id.tvContent, "违规内容：${item.content}")
        helper.setText(R.id.tvAbout, item.reason)

        // Both ids reach the adapter's item-child click listener, which tells them apart by view
        // id.
        helper.addOnClickListener(com.fenterex.video.R.id.ivAvatar)
        helper.addOnClickListener(R.id.btnDelete)
    }
}
