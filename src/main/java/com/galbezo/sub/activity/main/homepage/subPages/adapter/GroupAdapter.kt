/*
 * Drives a mixed list of group entries and native ad slots from AdGroupBean items, choosing the
 * layout by itemType. convert fills only type 0 rows, so type 1 rows keep the ad layout as
 * inflated. updata refreshes join state from fresh GroupBean data without replacing the list, then
 * redraws every row.
 */
package com.galbezo.sub.activity.main.homepage.subPages.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pince.imageloader.ImageLoader
import com.galmeto.base.bean.AdGroupBean
import com.galmeto.base.bean.GroupBean
import com.galbezo.sub.R

class GroupAdapter() : BaseMultiItemQuickAdapter<AdGroupBean, BaseViewHolder>(ArrayList()) {

    /**
     * Type 0 maps to the group row and type 1 to the ad container. No layout is registered here
     * for any other type.
     */
    init {
        addItemType(0, R.layout.item_group_sub)
        addItemType(1, R.layout.listitem_ad_native_express)
    }

    // Copies the apply state of groups with matching titles into the current items
    fun updata(list: List<GroupBean>) {
        // Every pair of old and new items is checked, so the cost grows with both list sizes.
        // Titles act as the key: if several new groups share a title, the last one in the list
        // wins. Ad rows are skipped by the itemType test.
        data.forEach { oldItem ->
            list.forEach { newItem ->
                if (oldItem.itemType == 0 && oldItem.title == newItem.title) {
                    oldItem.applyState = newItem.applyState
                }
            }
        }
        // A full refresh is needed because the loop does not record which positions changed.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: AdGroupBean) {
        if (helper.itemViewType == 0) {
            val ivAvatar = helper.getView<ImageView>(com.fenterex.video.R.id.ivAvatar)
            val tvAdd = helper.getView<TextView>(R.id.tvAdd)

            helper.addOnClickListener(R.id.tvAdd)


            ImageLoader.with(mContext).url(item.cover)
                    .placeHolder(R.drawable.default_square_middle)
                    .thumbnail(0.1f)
                    .into(ivAvatar)

            helper.addOnClickListener(R.id.tvAdd)
            helper.setText(R.id.tvTitle, item.title)
            // The count gets a member suffix, so 12 becomes "12成员".
            helper.setText(R.id.tvNumber, "${item.count}成员")
            helper.setText(com.fenterex.video.R.id.tvContent, item.content)

            // applyState 0 shows a join prompt in an accent color, 1 an applied label and 2 a
            // joined label, both in gray. Any other value leaves the text and color from the
            // view's previous binding.
            if (item.applyState == 0) {
                helper.setText(R.id.tvAdd, "+加入")
                helper.setTextColor(R.id.tvAdd, Color.parseColor("#ffec445a"))
            } else if (item.applyState == 1) {
                helper.setText(R.id.tvAdd, "已申请")
                helper.setTextColor(R.id.tvAdd, Color.parseColor("#ff646464"))
            } else if (item.applyState == 2) {
                helper.setText(R.id.tvAdd, "已加入")
                helper.setTextColor(R.id.tvAdd, Color.parseColor("#ff646464"))
            }
        }
    }
}
