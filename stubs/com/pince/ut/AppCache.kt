// Stand-in for the maker's utility library: keeps the application context.
package com.pince.ut

import android.content.Context

object AppCache {
    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun getContext(): Context = context
}
