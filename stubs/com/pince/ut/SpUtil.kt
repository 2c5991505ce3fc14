// Stand-in for the maker's utility library: SharedPreferences, as named stores or the default one.
package com.pince.ut

import android.content.Context
import android.content.SharedPreferences
import com.pince.cache.CacheInterface

class SpUtil private constructor(private val sp: SharedPreferences) : CacheInterface {

    override fun readString(key: String): String? = sp.getString(key, null)

    override fun readString(key: String, default: String): String = sp.getString(key, default) ?: default

    override fun saveData(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    companion object {
        private const val DEFAULT_NAME = "sp_default"

        @JvmStatic
        fun get(name: String): SpUtil =
            SpUtil(AppCache.getContext().getSharedPreferences(name, Context.MODE_PRIVATE))

        private fun default(context: Context) = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE)

        @JvmStatic
        fun saveBoolean(context: Context, key: String, value: Boolean) {
            default(context).edit().putBoolean(key, value).apply()
        }

        @JvmStatic
        fun readBoolean(context: Context, key: String, default: Boolean) = default(context).getBoolean(key, default)

        @JvmStatic
        fun saveString(context: Context, key: String, value: String?) {
            default(context).edit().putString(key, value).apply()
        }
    }
}
