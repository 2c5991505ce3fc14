/*
 * Shows the login entry screen, which has a transparent status bar and two ways in: a guest login
 * done directly over HTTP and a button that opens LoginByCodeActivity. Both ways are gated on the
 * agreement checkbox, whose state is saved to preferences under "isAgreeProtocol" and restored
 * each time the screen is created. A successful guest login is parsed and checked for deleted or
 * banned accounts, then saved as credentials and pushed to UserInfoManager before MainActivity
 * opens and this screen finishes.
 */
package com.fenterex.video

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.fenterex.video.base.BaseActivity
import com.fenterex.video.bean.HttpResponseBean
import com.fenterex.video.bean.UserInfoSubBean
import com.fenterex.video.util.AppCache
import com.fenterex.video.util.CommonTipDialog
import com.fenterex.video.util.HttpHelper
import com.fenterex.video.util.SpUtil
import com.fenterex.video.util.ToastUtil
import com.fenterex.video.view.LoadDialog
import com.galmeto.base.helper.UserInfoManager
import web.WebSubActivity

class LoginActivity : BaseActivity(), View.OnClickListener {

    override fun initView(contentView: View?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                    .FLAG_FULLSCREEN
            )
        }

        var tvUserPrivate = findViewById<TextView>(R.id.tvUserPrivate)
        tvUserPrivate.setOnClickListener(this)

        var tvUserAgreement = findViewById<TextView>(R.id.tvUserAgreement)
        tvUserAgreement.setOnClickListener(this)

        //免费游客
        findViewById<LinearLayout>(R.id.ivLoginTourist).setOnClickListener {

            // The checkbox is read at click time, so a state restored from preferences counts as
            // agreement without the user ticking it again.
            if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                registerUser()
            } else {
                ToastUtil.show(AppCache.getContext(), "请先同意下方的《用户协议》和《隐私政策》")
            }

        }

        //快速登录
        findViewById<LinearLayout>(R.id.ivLoginPhone).setOnClickListener {
            if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                var intent = Intent(this@LoginActivity, LoginByCodeActivity::class.java)
                startActivity(intent)

            } else {
                ToastUtil.show(AppCache.getContext(), "请先同意下方的《用户协议》和《隐私政策》")
            }
        }

        // The listener is attached before the restore on the next statement, so restoring a saved
        // true fires it once and writes the same value back.
        findViewById<CheckBox>(R.id.cbAgree).setOnCheckedChangeListener { buttonView, isChecked ->
            SpUtil.saveBoolean(this, "isAgreeProtocol", isChecked)
        }

        // Falls back to unchecked when the key has never been saved.
        findViewById<CheckBox>(R.id.cbAgree).isChecked = SpUtil.readBoolean(this, "isAgreeProtocol", false)
    }

    override fun requestLayoutId(): Int {
        return R.layout.login_activity
    }

    /**
     * 判断协议是否勾选
     */
    fun checkProtocol(): Boolean {
        return findViewById<CheckBox>(R.id.cbAgree).isChecked
    }

    /**
     * 注册账号
     */
    fun registerUser() {

        //等待加载框的开启
        var dialog = LoadDialog(this)
        // This dialog is dismissed only inside the HTTP callback, so it stays visible until a
        // result arrives.
        dialog.show("正在登陆...")

        //开始注册
        HttpHelper.getInstance().touristLogin(object : HttpHelper.CallBack {

            override fun onResult(result: String?) {
                var bean: HttpResponseBean<UserInfoSubBean?> =
                    HttpHelper.parseXiaobaiApi(result, UserInfoSubBean::class.java)

                // Dismissed before any branch runs, so the dialog also closes when err_code is
                // non-zero, a case in which nothing else happens.
                dialog.dismiss()
                //登陆成功
                if (bean.err_code == 0) {
                    // The deleted-account check runs before the ban check; both return without
                    // saving credentials, so the user stays on this screen.
                    if (bean.data!!.deleteAccount == 1) {
                        ToastUtil.show(AppCache.getContext(), "账号已注销")
                        return
                    }
                    if (bean.data!!.account_state == 1) {
                        CommonTipDialog.show(this@LoginActivity, "提示", "您的账号已被封禁，详情可联系客服！", false, "确定", null)
                        return
                    }
                    //将登陆信息保存
                    SpUtil.saveString(this@LoginActivity, "account", bean.data!!.userId)
                    SpUtil.saveString(this@LoginActivity, "password", bean.data!!.psword)
                    UserInfoManager.updateUserInfo(bean.data!!)
                    gotoMain()
                }
            }

        })
    }

    /**
     * 进入主页面
     */
    fun gotoMain() {
        startActivity(Intent(this@LoginActivity, MainActivity::class.java))
        // Finishing here drops the login screen from the back stack, so Back from MainActivity
        // does not return to it.
        finish()
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Views are matched by looking them up again, and each link opens an in-app web page with its
     * own title.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.tvUserPrivate)) {
            WebSubActivity.start(this, "http://app-host.example/jjtv/private.html", "隐私政策")
        } else if (v == findViewById<TextView>(R.id.tvUserAgreement)) {
            WebSubActivity.start(
                this,
                "https://www.app-host.example/register_yu.html",
                "用户协议"
            )
        }
    }

}
