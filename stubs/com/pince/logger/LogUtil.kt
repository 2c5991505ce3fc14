// Stand-in for the maker's logger library: logs through android.util.Log under the configured tag.
package com.pince.logger

import android.util.Log

open class LogConfig(val tag: String)

object LogUtil {
    private var tag = "LogUtil"

    @JvmStatic
    fun init(config: LogConfig) {
        tag = config.tag
    }

    @JvmStatic
    fun d(msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun e(msg: String) {
        Log.e(tag, msg)
    }
}
