// Stand-in for the maker's JSON library, over fastjson.
package com.pince.json

import com.alibaba.fastjson.JSON

object JsonUtil {
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T = JSON.parseObject(json, clazz)
}
