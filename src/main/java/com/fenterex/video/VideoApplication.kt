/*
 * Sets up shared services once when the app process starts, before any screen opens.
 */
package com.fenterex.video

import android.app.Application
import com.galmeto.base.config.AppHttpConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.pince.http.HttpHelper
import com.pince.prouter.PRouter
import com.pince.ut.AppCache
import com.pince.ut.constans.Constants

/**
 * The app's start: what the screens need before the first one opens.
 */
class VideoApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppCache.init(this)
        // Must run before HttpHelper.init, which takes the HOST_URL this call sets; otherwise it
        // would get the field's initial value.
        EnvironmentConfig.init(this)
        HttpHelper.init(this, EnvironmentConfig.HOST_URL, AppHttpConfig::class.java, Constants.DEBUG)
        PRouter.init(this, Constants.DEBUG)
        UserInfoManager.init()
    }
}
