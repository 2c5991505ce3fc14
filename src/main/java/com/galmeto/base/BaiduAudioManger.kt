package com.galmeto.base

import com.pince.http.HttpHelper

/**
 * The text audit service.
 */
class BaiduAudioManger private constructor() {

    /** Blocks until the service answers; true when the text has no sensitive words. */
    fun audioText(text: String): Boolean =
        okAnswer(HttpHelper.post("/audit/text", mapOf("text" to text)))?.getBooleanValue("data") ?: false

    companion object {
        private val instance = BaiduAudioManger()

        @JvmStatic
        fun getInstance() = instance
    }
}
