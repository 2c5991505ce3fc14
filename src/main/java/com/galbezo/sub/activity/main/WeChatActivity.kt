package com.galbezo.sub.activity.main

import android.os.Bundle
import com.galbezo.sub.R
import com.galmeto.base.SimpleBaseActivity

/**
 * The WeChat binding screen of the larger program; in this part a plain screen with its title.
 */
class WeChatActivity : SimpleBaseActivity() {
    override fun requestLayoutId() = R.layout.activity_plain

    override fun setViewData(savedInstanceState: Bundle?) {
    }
}
