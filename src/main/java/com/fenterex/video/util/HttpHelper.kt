package com.fenterex.video.util

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.fenterex.video.bean.HttpResponseBean

/**
 * The login requests that answer through a CallBack on the main thread.
 */
class HttpHelper private constructor() {

    interface CallBack {
        /** The answer's text, or null when there was none. */
        fun onResult(result: String?)
    }

    /** The server makes a new tourist account. */
    fun touristLogin(callBack: CallBack) {
        Thread {
            val result = com.pince.http.HttpHelper.post("/user/touristLogin")
            Handler(Looper.getMainLooper()).post { callBack.onResult(result) }
        }.start()
    }

    companion object {
        private val instance = HttpHelper()

        @JvmStatic
        fun getInstance() = instance

        /** Reads an answer; without one, or with a bad one, err_code stays non-zero. */
        @JvmStatic
        fun <T> parseXiaobaiApi(json: String?, clazz: Class<T>): HttpResponseBean<T?> {
            val bean = HttpResponseBean<T?>()
            val answer = runCatching { JSON.parseObject(json) }.getOrNull() ?: return bean
            bean.err_code = answer.getIntValue("err_code")
            bean.data = answer.getObject("data", clazz)
            return bean
        }
    }
}
