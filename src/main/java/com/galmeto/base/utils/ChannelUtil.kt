package com.galmeto.base.utils

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    /** The channel the app was shipped through: the manifest's CHANNEL meta-data. */
    @JvmStatic
    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL") ?: ""
}
