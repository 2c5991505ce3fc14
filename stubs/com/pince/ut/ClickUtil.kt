// Stand-in for the maker's utility library: lets through one click per half second.
package com.pince.ut

import android.os.SystemClock

object ClickUtil {
    private var lastClick = 0L

    @JvmStatic
    fun isClickAvalible(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick < 500) return false
        lastClick = now
        return true
    }
}
