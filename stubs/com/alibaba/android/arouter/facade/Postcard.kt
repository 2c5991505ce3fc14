// Stand-in for ARouter's Postcard: a route path with its extras. No routes are declared in this
// part, so navigation opens nothing and reports the unmatched path.
package com.alibaba.android.arouter.facade

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.Log

class Postcard(val path: String) {
    val extras = Bundle()

    fun withInt(key: String, value: Int) = apply { extras.putInt(key, value) }

    fun withParcelableArrayList(key: String, value: ArrayList<out Parcelable>) =
        apply { extras.putParcelableArrayList(key, value) }

    fun navigation(context: Context, onLost: ((Postcard) -> Unit)?) {
        val args = extras.keySet().sorted().joinToString { "$it=${extras.get(it)}" }
        Log.w("ARouter", "There's no route matched! Path = [$path] extras = {$args}")
        onLost?.invoke(this)
    }
}
