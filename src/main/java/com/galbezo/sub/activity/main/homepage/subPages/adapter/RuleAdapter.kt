/*
 * Renders rule entries into item_rule rows, where RuleBean.type picks which of three views is
 * visible: 0 shows a bulleted title, 1 shows plain content, and any other value shows a fixed
 * picture.
 */
package com.galbezo.sub.activity.main.homepage.subPages.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.RuleBean
import com.galbezo.sub.R

class RuleAdapter :
    BaseQuickAdapter<RuleBean, BaseViewHolder>(R.layout.item_rule) {

    override fun convert(helper: BaseViewHolder, item: RuleBean) {
        // Every branch sets all three visibilities, so a recycled row never shows a view left over
        // from another type.
        if (item.type == 0) {
            helper.setGone(R.id.tvTitle, true)
            helper.setGone(com.fenterex.video.R.id.tvContent, false)
            helper.setGone(com.fenterex.video.R.id.ivPic, false)
            // The title gets a middle-dot prefix, so content "Be polite" is shown as "·Be polite".
            helper.setText(R.id.tvTitle, "·" + item.content)
        } else if (item.type == 1) {
            helper.setGone(R.id.tvTitle, false)
            helper.setGone(com.fenterex.video.R.id.tvContent, true)
            helper.setGone(com.fenterex.video.R.id.ivPic, false)
            helper.setText(com.fenterex.video.R.id.tvContent, item.content)
        } else {
            helper.setGone(R.id.tvTitle, false)
            helper.setGone(com.fenterex.video.R.id.tvContent, false)
            helper.setGone(com.fenterex.video.R.id.ivPic, true)
            helper.setImageResource(com.fenterex.video.R.id.ivPic, R.drawable.rule_pic)
        }
    }

}
