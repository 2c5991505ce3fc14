package com.galmeto.base.config

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Util {
    /** The day of the time (ms), as yyyy-MM-dd. */
    @JvmStatic
    fun timeTostr(time: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(time))
}
