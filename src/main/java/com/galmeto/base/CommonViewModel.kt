package com.galmeto.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.example.basebean.bean.UserInfo
import com.galmeto.base.bean.MomentBean
import com.galmeto.base.helper.UserInfoManager
import com.pince.http.HttpHelper

/**
 * The server's answer when it says err_code 0, else null (no answer, a bad one or a failure).
 */
internal fun okAnswer(text: String?): JSONObject? =
    runCatching { JSON.parseObject(text) }.getOrNull()?.takeIf { it.getIntValue("err_code") == 0 }

/**
 * Login by SMS code and the moments, each request on its own thread.
 */
class CommonViewModel(application: Application) : AndroidViewModel(application) {
    /** Whether the SMS code was sent. */
    val smsLiveData = MutableLiveData<Boolean>()

    /** The logged-in user, or null on a wrong code or a failure. */
    val loginLiveData = MutableLiveData<UserInfo?>()

    /** Whether the moment was published. */
    val momentLiveData = MutableLiveData<Boolean>()

    /** A page of a user's moments, or null on a failure. */
    val recommendLiveData = MutableLiveData<List<MomentBean>?>()

    fun sendSms(phone: String) = request("/user/sendSms", mapOf("phone" to phone)) {
        smsLiveData.postValue(it != null)
    }

    fun phoneLogin(phone: String, code: String) = request("/user/smsLogin", mapOf("phone" to phone, "code" to code)) {
        loginLiveData.postValue(it?.getObject("data", UserInfo::class.java))
    }

    fun addMoment(json: String) = request("/moment/add", mapOf("json" to json)) {
        momentLiveData.postValue(it != null)
    }

    fun getUserMoment(account: String, page: Int) = request("/moment/user", mapOf("account" to account, "page" to page)) {
        recommendLiveData.postValue(it?.getJSONArray("data")?.toJavaList(MomentBean::class.java))
    }

    fun like(id: Int, isLike: Boolean) =
        request("/moment/like", mapOf("id" to id, "userId" to UserInfoManager.getUserId(), "like" to if (isLike) 1 else 0)) {}

    private fun request(path: String, params: Map<String, Any>, onAnswer: (JSONObject?) -> Unit) {
        Thread { onAnswer(okAnswer(HttpHelper.post(path, params))) }.start()
    }
}
