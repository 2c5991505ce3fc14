// Stand-in for the maker's router library over the ARouter stand-in: route discovery cannot run
// on this host, so every postcard reports that no route matches.
package com.pince.prouter

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard

object PRouter {
    @JvmStatic
    fun init(context: Context, debug: Boolean) {
    }

    @JvmStatic
    @JvmOverloads
    fun openUrl(context: Context, postcard: Postcard, onLost: ((Postcard) -> Unit)? = null) {
        postcard.navigation(context, onLost)
    }
}
