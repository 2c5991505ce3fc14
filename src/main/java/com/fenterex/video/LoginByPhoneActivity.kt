package com.fenterex.video

import android.os.Bundle
import com.galmeto.base.SimpleBaseActivity

/**
 * Login by account and password, a screen of the larger program; in this part a plain screen with its title.
 */
class LoginByPhoneActivity : SimpleBaseActivity() {
    override fun requestLayoutId() = R.layout.activity_plain

    override fun setViewData(savedInstanceState: Bundle?) {
    }
}
