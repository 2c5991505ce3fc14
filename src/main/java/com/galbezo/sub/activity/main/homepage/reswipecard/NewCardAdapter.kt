/*
 * Binds a mixed list of AdUserBean items: type 0 rows are user profile cards and type 1 rows are
 * native express ads. Both types share one backing list, mData. A profile card is filled from its
 * bean's fields: an age badge styled by sex, VIP, WeChat and verification badges, an audio-album
 * preview and a label row. An ad row sets a dislike callback that removes that item from mData and
 * redraws the list, then renders the ad.
 */
package com.galbezo.sub.activity.main.homepage.reswipecard

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pince.imageloader.ImageLoader
import com.pince.logger.LogUtil
import com.galmeto.base.bean.AdUserBean
import com.galmeto.base.bean.AlbumBean
import com.galmeto.base.config.Util
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.LableView
import com.galbezo.sub.R

class NewCardAdapter() :
        BaseMultiItemQuickAdapter<AdUserBean, BaseViewHolder>(ArrayList<AdUserBean>()) {

    /**
     * Returns only the number of data items, so it leaves out any header, footer or empty-view
     * rows that the base adapter's count would include.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Maps each bean's item type to a layout: 0 for profile cards and 1 for express ads. Any other
     * type has no registered layout.
     */
    init {
        addItemType(0, R.layout.item_home_sub)
        addItemType(1, R.layout.listitem_ad_native_express2)
    }


    override fun convert(helper: BaseViewHolder, item: AdUserBean) {
        when (helper.itemViewType) {
            0 -> {
                // Cover taps are sent to the host's item-child click listener.
                helper.addOnClickListener(com.fenterex.video.R.id.ivCover)
                ImageLoader.with(mContext).url(item.avatar).placeHolder(R.mipmap.demo).thumbnail(0.1f).into(helper.getView(com.fenterex.video.R.id.ivCover))
                helper.setText(com.fenterex.video.R.id.tvName, item.nickName)

                helper.setText(com.fenterex.video.R.id.tv_city, item.address)

                // The birthday goes through Utility.formatTime, then is converted to Long and
                // passed to Utility.getAge. A value that cannot be converted to a Long throws
                // here.
                helper.setText(com.fenterex.video.R.id.tv_age, "${Utility.getAge(Utility.formatTime(item.birthday).toLong())}")

                val view: TextView = helper.getView<TextView>(com.fenterex.video.R.id.tv_age)
                /**
                 * 根据性别设置年龄背景和图标
                 */
                if (item.sex.contains("男")) {
                    helper.setBackgroundRes(com.fenterex.video.R.id.tv_age, R.drawable.age_back_man)
                    val nan = mContext.resources.getDrawable(R.drawable.meet_info_icon_man)
                    // setCompoundDrawables uses the drawable's current bounds, and without them
                    // the icon would draw with no size. The bounds are therefore set to the
                    // drawable's minimum size.
                    nan.setBounds(0, 0, nan.minimumWidth, nan.minimumHeight)
                    view.setCompoundDrawables(nan, null, null, null)
                } else if (item.sex.contains("女")) {
                    helper.setBackgroundRes(com.fenterex.video.R.id.tv_age, R.drawable.age_back)
                    val nv = mContext.resources.getDrawable(R.drawable.meet_info_icon_female)
                    nv.setBounds(0, 0, nv.minimumWidth, nv.minimumHeight)
                    view.setCompoundDrawables(nv, null, null, null)
                } else {
                    helper.setBackgroundRes(com.fenterex.video.R.id.tv_age, R.drawable.age_back_unknow)
                    val wei = mContext.resources.getDrawable(R.drawable.meet_info_icon_unknow_mini)
                    wei.setBounds(0, 0, wei.minimumWidth, wei.minimumHeight)
                    view.setCompoundDrawables(wei, null, null, null)
                }

                val vip_expiration_time = item.vip_expiration_time
                // The parsed expiry is compared with UserInfoManager.getCurrentTime(). A value
                // earlier than that hides the VIP badge; an equal or later value shows it.
                val vipDate = Util.strToDate(vip_expiration_time)
                LogUtil.d("过期时间 $vip_expiration_time --- $vipDate")
                if (vipDate < UserInfoManager.getCurrentTime()) {
                    helper.setGone(com.fenterex.video.R.id.ivVip, false)
                } else {
                    helper.setGone(com.fenterex.video.R.id.ivVip, true)
                }
                // Example: height 170 and weight 55 give "170/55". Both are inserted with %s as
                // they stand.
                val hw = String.format("%s/%s", item.height, item.weight)
                helper.setText(com.fenterex.video.R.id.tvHeight, hw)

                if (TextUtils.isEmpty(item.we_chat_id)) {
                    helper.setGone(com.fenterex.video.R.id.rlWeixin, false)
                } else {
                    helper.setGone(com.fenterex.video.R.id.rlWeixin, true)
                }

                // Only 0 hides the real-avatar badge. Any other value shows it.
                if (item.is_real_avatar == 0) {
                    helper.setGone(com.fenterex.video.R.id.llRealAvatar, false)
                } else {
                    helper.setGone(com.fenterex.video.R.id.llRealAvatar, true)
                }
                if (TextUtils.isEmpty(item.sfz_code)) {
                    helper.setGone(com.fenterex.video.R.id.llZhenren, false)
                } else {
                    helper.setGone(com.fenterex.video.R.id.llZhenren, true)
                }

                val album = item.album
                // A null or empty album hides the cover block. So does a JSON array with no
                // entries.
                if (TextUtils.isEmpty(album)) {
                    helper.setGone(R.id.rlCover, false)
                } else {
                    val parseArray = JSON.parseArray(album, AlbumBean::class.java)
                    if (parseArray.size == 0) {
                        helper.setGone(R.id.rlCover, false)
                    } else {
                        var audioCount = 0
                        var path = ""
                        // Counts entries whose audio is 1, and path keeps the last such entry.
                        // Example: audio flags 1, 0, 1 give a count of 2, the third entry's path,
                        // and "2" shown.
                        for (bean in parseArray) {
                            if (bean.audio == 1) {
                                audioCount++
                                path = bean.path
                            }
                        }
                        if (audioCount > 0) {
                            helper.setGone(R.id.rlCover, true)
                            ImageLoader.with(mContext).url(path).placeHolder(R.mipmap.demo).thumbnail(0.1f).into(helper.getView(R.id.iv_face))
                            helper.setText(R.id.ivCount, audioCount.toString())
                        } else {
                            helper.setGone(R.id.rlCover, false)
                        }
                    }
                }

                // The label view always gets three strings: the current state, the purpose with a
                // fixed prefix, and the tag.
                val lbLabel = helper.getView<LableView>(R.id.lbLabel)
                val list = mutableListOf<String>()
                list.add(item.currState)
                list.add("目的：${item.purpose}")
                list.add(item.myTag)
                lbLabel.setContent(list)
            }

            1 -> {
                try {
                    val viewRoot = helper.getView<View>(R.id.fm_ad_root)
                    // The bean must carry a TTNativeExpressAd. A cast failure or any exception
                    // from the ad calls is caught below and only printed, which leaves the row
                    // unbound.
                    val mTTAd = item!!.gmNativeAd as TTNativeExpressAd
                    // The dislike dialog needs an Activity, so this adapter's context must be one.
                    mTTAd.setDislikeCallback(mContext as Activity, object : TTAdDislike.DislikeInteractionCallback {
                        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                            LogUtil.d("点击 $value")
                            // Removes the item at the holder's current adapter position from the
                            // shared data list, then rebinds every row.
                            mData.removeAt(helper.adapterPosition)
                            notifyDataSetChanged()
                        }

                        override fun onCancel() {
                            LogUtil.d("dislike 点击了取消")
                        }

                        override fun onShow() {
                        }
                    })
                    // Sets listener callbacks that do nothing, then starts rendering the ad.
                    mTTAd.setExpressInteractionListener(ExpressInteractionListener(mTTAd, viewRoot))
                    mTTAd.render()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Implements the express-ad interaction callbacks with empty bodies, so clicks, shows and
     * render results cause no change in the row.
     */
    private class ExpressInteractionListener(
            private val bindView: TTNativeExpressAd, private val viewRoot: View) : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view: View, type: Int) {
        }

        override fun onAdShow(view: View, type: Int) {
        }

        override fun onRenderFail(view: View, msg: String, code: Int) {}
        override fun onRenderSuccess(view: View, width: Float, height: Float) {
        }
    }
}
