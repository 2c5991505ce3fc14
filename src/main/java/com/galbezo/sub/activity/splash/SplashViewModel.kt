/*
 * Runs the splash startup sequence: it fetches the host config, caches it through
 * EnvironmentConfig and signals hostConfigLiveData with true. When that request fails outside env
 * type 2, a fallback SpiderBuilder fetch supplies replacement HOST_CONFIG text, which restarts the
 * whole fetch. After more than two failures the signal fires anyway. A fallback error skips the
 * signal and calls startApp directly. startApp fires auto login, boot image and review-switch
 * requests in parallel, and each publishes through its own LiveData or cached field.
 */
package com.galbezo.sub.activity.splash

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.example.basebean.ConstantCacha
import com.example.basebean.bean.BootImg
import com.kding.spider.SpiderBuilder
import com.kding.spider.SpiderDoc
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.logger.LogUtil
import com.pince.switchenv.SwitchEnvHelper
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache
import com.pince.ut.AppUtil
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.utils.Utility

class SplashViewModel(application: Application, data: Bundle?) :
        BaseViewModel(application, data), SpiderBuilder.SpiderCallback {


    /**
     * Counts host-config failures and is never reset. Failures 1 and 2 trigger the fallback fetch;
     * failure 3 makes the count 3, which is greater than 2, so true is posted without retrying.
     */
    var errorCount = 0;
    /**
     * Receives null when the boot image request fails, so observers must handle a null value.
     */
    val bootImgLiveData by lazy { MutableLiveData<BootImg>() }
    /**
     * True after a successful auto login; false when no user is stored or the login fails.
     */
    val loginModelLiveData by lazy { MutableLiveData<Boolean>() }
    /**
     * Only ever set to true, both on success and when the code gives up retrying, so it means
     * "proceed" rather than "config loaded".
     */
    val hostConfigLiveData by lazy { MutableLiveData<Boolean>() }


    fun startFetch() {
        LogUtil.d("startFetch-->"+EnvironmentConfig.HOST_CONFIG+" -- "+SwitchEnvHelper.get().getEnvType().getType())
        getHostConfig()
    }

    private fun getHostConfig() {
        getRepo(ConfigReposity::class.java).getHostConfig(EnvironmentConfig.HOST_CONFIG)
            .subscribe({
                EnvironmentConfig.updateCahceConfig(it)
                hostConfigLiveData.setValue(true)
            },
                {
                    it.printStackTrace()
                    // Under env type 2 a failure is not retried and startup proceeds with whatever
                    // config is already cached.
                    if(SwitchEnvHelper.get().getEnvType().getType() == 2){
                        hostConfigLiveData.setValue(true)
                    }else{
                        errorCount++
                        if(errorCount>2){
                            hostConfigLiveData.setValue(true)
                        }else{
                            // Results arrive asynchronously in onSuccess or onError on this
                            // object, with an 8000 ms connection timeout.
                            SpiderBuilder()
                                .connectionTimeout(8000).setCallBack(this).appKey(Utility.getSpiderKey())
                                .connection("https://code.example/someuser/spider/blob/master/README.md")
                                .get()
                        }

                    }
                })
    }


    /**
     * Replaces HOST_CONFIG with the fetched content, which may be null, and reruns the fetch,
     * looping until a request succeeds or errorCount passes 2.
     */
    override fun onSuccess(content: String?, ele: SpiderDoc?) {
        LogUtil.d("startFetch SpiderBuilder onSuccess --> " + content)
        EnvironmentConfig.HOST_CONFIG = content
        startFetch()
    }

    /**
     * Bypasses hostConfigLiveData entirely and starts the app requests directly.
     */
    override fun onError(obj: Exception?) {
        LogUtil.e("startFetch SpiderBuilder error --> " + obj?.message)
        startApp()
    }

    fun startApp() {
        // The three requests are independent, and their results can arrive in any order.
        checkAutoLogin()
        getBootImg()
        getReviewAnchorSwitch()
    }

    private fun getBootImg() {
        getRepo(ConfigReposity::class.java).bootImg
                .subscribe({
                    bootImgLiveData.setValue(it)
                }, {
                    bootImgLiveData.setValue(null)
                    it.printStackTrace()
                })
    }

    private fun checkAutoLogin() {
        if (UserInfoManager.getUserInfo() != null) {
            autoLogin()
        } else {
            loginModelLiveData.value = false
        }
    }

    private fun autoLogin() {
        getRepo(LoginReposity::class.java).autoLogin(UserInfoManager.getUserId())
                .subscribe({
                    BuryPointHelper.buryStatistic(59)
                    // The stored user id overwrites the uid in the response before the model
                    // replaces the cached login model.
                    it.uid = UserInfoManager.getUserId()
                    UserInfoManager.updateLoginModel(it)
                    loginModelLiveData.value = true
                }, {
                    loginModelLiveData.value = false
                    ToastUtil.show(getApplication(), it.message)
                    it.printStackTrace()
                })
    }

    fun getReviewAnchorSwitch() {
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.getUserId(), "reviewAnchor",
                AppUtil.getVersionCode(AppCache.getContext()).toString() + "")
                .subscribe({
                    // Updated only on success; on failure the cached flag keeps its previous
                    // value.
                    ConstantCacha.IS_REVIEW_ANCHOR = it.isSwitchs
                }, {
                    it.printStackTrace()
                })
    }
}
