/*
 * Holds the user and login in memory and mirrors each to JSON in the user_info preferences. init
 * must run before the getters, or they return null even when data is stored; each update writes
 * memory and storage together.
 */
package com.galmeto.base.helper

import com.alibaba.fastjson.JSON
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.UserInfo
import com.pince.ut.SpUtil

/**
 * The logged-in user and login, kept in preferences.
 */
object UserInfoManager {
    private const val SP_NAME = "user_info"
    private const val KEY_USER = "user"
    private const val KEY_LOGIN = "login_model"

    private var user: UserInfo? = null
    private var login: LoginModel? = null

    /** Reads the stored user and login. */
    fun init() {
        val sp = SpUtil.get(SP_NAME)
        // A null read leaves the field null.
        user = sp.readString(KEY_USER)?.let { JSON.parseObject(it, UserInfo::class.java) }
        login = sp.readString(KEY_LOGIN)?.let { JSON.parseObject(it, LoginModel::class.java) }
    }

    fun updateUserInfo(userInfo: UserInfo) {
        user = userInfo
        SpUtil.get(SP_NAME).saveData(KEY_USER, JSON.toJSONString(userInfo))
    }

    fun getUserInfo(): UserInfo? = user

    fun getSubUserInfo(): UserInfo? = user

    fun getUserId(): String = user?.userId ?: ""

    /**
     * With no user the end time counts as 0, so this is false; an end time one hour ahead gives
     * true.
     */
    fun isVip() = (user?.vip_end_time ?: 0) > getCurrentTime()

    fun isAudio() = user?.isAudio == 1

    fun getCurrentTime() = System.currentTimeMillis()

    fun getLoginModel(): LoginModel? = login

    fun updateLoginModel(loginModel: LoginModel) {
        login = loginModel
        SpUtil.get(SP_NAME).saveData(KEY_LOGIN, JSON.toJSONString(loginModel))
    }
}
