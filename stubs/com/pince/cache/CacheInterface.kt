// Stand-in for the maker's cache library: a named key-value store.
package com.pince.cache

interface CacheInterface {
    fun readString(key: String): String?

    fun readString(key: String, default: String): String

    fun saveData(key: String, value: String)
}
