package com.fenterex.video

import android.os.Bundle
import com.galmeto.base.SimpleBaseActivity

/**
 * The main screen of the larger program; in this part a plain screen with its title.
 */
class MainActivity : SimpleBaseActivity() {
    override fun requestLayoutId() = R.layout.activity_plain

    override fun setViewData(savedInstanceState: Bundle?) {
    }
}
