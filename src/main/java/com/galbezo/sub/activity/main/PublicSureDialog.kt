package com.galbezo.sub.activity.main

import com.galmeto.base.dialog.CommonTipDialog

/**
 * Asks a VIP to confirm the publish.
 */
class PublicSureDialog : CommonTipDialog() {
    init {
        withArguments("提示", "确定发布这条视频动态吗？", true, "发布")
    }
}
