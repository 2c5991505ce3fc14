/*
 * Logs in by phone number and SMS code through CommonViewModel. Text watchers copy both fields
 * into phoneNum and codeNum and enable the login button only when both are non-empty. Sending a
 * code calls sendSms, and a true on smsLiveData starts a 60-second countdown that disables the
 * resend text. Pressing login calls phoneLogin, and the user object from loginLiveData is checked
 * for deletion and bans, then saved the same way as in LoginActivity. After that
 * ActivityManger.finishAll runs and MainActivity opens.
 */
package com.fenterex.video

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.fenterex.video.base.BaseActivity
import com.fenterex.video.bean.UserInfoSubBean
import com.fenterex.video.util.ActivityManger
import com.fenterex.video.util.AppCache
import com.fenterex.video.util.CommonTipDialog
import com.fenterex.video.util.LogUtil
import com.fenterex.video.util.SpUtil
import com.fenterex.video.util.TimeCountUtil
import com.fenterex.video.util.ToastUtil
import com.fenterex.video.util.VerificationUtils
import com.fenterex.video.util.asToast
import com.galmeto.base.helper.UserInfoManager

class LoginByCodeActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created on first access, so the ViewModel is scoped to this activity and survives
     * configuration changes through ViewModelProvider.
     */
    val viewModel: CommonViewModel by lazy {
        ViewModelProvider(this).get(CommonViewModel::class.java)
    }
    /**
     * Kept in sync by checkEditText on every edit; the send-code and login paths read this cached
     * value instead of the field.
     */
    private var phoneNum: String = ""
    private var codeNum: String = ""
    /**
     * 60000 ms gives a 60-second resend countdown, and the timer is tied to the lifecycle in
     * setViewData.
     */
    private val timeCountUtil = TimeCountUtil(60000)


    override fun observeLiveData() {
        // Only success is handled; on false the dialog just closes and the countdown does not
        // start, so resend stays clickable.
        viewModel.smsLiveData.observe(this) {
            hideLoadDialog()
            if (it) {
                ToastUtil.show(AppCache.getContext(), "验证码发送成功")
                findViewById<EditText>(R.id.etCode).requestFocus()
                timeCountUtil.start()
            }
        }
        viewModel.loginLiveData.observe(this) {
            // Pairs with showLoadDialog2 from the login click, separate from the dialog used for
            // sending SMS.
            hideLoadDialog2()
            // A null result is only logged, with no message shown to the user.
            if (it == null) {
                LogUtil.e("登录异常！")
                return@observe
            }
            if (it.deleteAccount == 1) {
                ToastUtil.show(AppCache.getContext(), "账号已注销")
                return@observe
            }
            if (it.account_state == 1) {
                CommonTipDialog.newInstance("提示", "您的账号已被封禁，详情可联系客服！", false, "确定").show(this)
                return@observe
            }
            SpUtil.saveString(this, "account", it.userId)
            SpUtil.saveString(this, "password", it.psword)
            UserInfoManager.updateUserInfo(it)
            // Runs before gotoMain, which then starts MainActivity and finishes this activity.
            ActivityManger.finishAll()
            gotoMain()
        }
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // Unlike LoginActivity there is no API-level check here before setting statusBarColor.
        val decorView = window.decorView
        val option =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = option
        window.statusBarColor = Color.TRANSPARENT
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        lifecycle.addObserver(timeCountUtil)
        findViewById<EditText>(R.id.etUserId).addTextChangedListener(mTextWatcher)
        findViewById<EditText>(R.id.etCode).addTextChangedListener(codeTextWatcher)
        findViewById<Button>(R.id.btn_login_code).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_time_count).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivAccountDel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login_byaccount).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // onTick uses integer division for the label, so 59500 ms shows "59s"; onFinish restores
        // the resend label and re-enables the text.
        timeCountUtil.setTimeCountUtilListener(object : TimeCountUtil.TimeCountUtilListener {
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_time_count).text = "重新发送"
                findViewById<TextView>(R.id.tv_time_count).isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_time_count).isEnabled = false
                findViewById<TextView>(R.id.tv_time_count).text =
                    "" + millisUntilFinished / 1000 + "s后重新发送"
                // Runs on every tick, so the login button is forced visible once a countdown
                // starts.
                findViewById<Button>(R.id.btn_login_code).visibility = View.VISIBLE
            }

        })
    }


    private val mTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            checkEditText()
        }
    }

    /**
     * Shows the clear icon only while the phone field has text, then re-checks the login button,
     * because its state depends on both fields.
     */
    private fun checkEditText() {
        phoneNum = findViewById<EditText>(R.id.etUserId).text.toString()
        if (phoneNum.isNotEmpty()) {
            findViewById<ImageView>(R.id.ivAccountDel).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.ivAccountDel).visibility = View.GONE
        }
        checkCodeEditText()
    }


    private val codeTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            checkCodeEditText()

        }
    }

    /**
     * The button is enabled only when both codeNum and phoneNum are non-empty; its text turns
     * white when enabled and gray otherwise.
     */
    private fun checkCodeEditText() {
        codeNum = findViewById<EditText>(R.id.etCode).text.toString()
        findViewById<Button>(R.id.btn_login_code).isEnabled =
            codeNum.isNotEmpty() && phoneNum.isNotEmpty()
        findViewById<Button>(R.id.btn_login_code).setTextColor(if (findViewById<Button>(R.id.btn_login_code).isEnabled) resources.getColor(
            R.color.white
        ) else resources.getColor(R.color.color_bfbfbf))
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_login_byaccount -> {
                startActivity(Intent(this, LoginByPhoneActivity::class.java))
            }
            R.id.ivAccountDel -> {
                findViewById<EditText>(R.id.etUserId).text.clear()
            }
            R.id.tv_time_count -> {
                // The phone number is validated only before sending a code; the login button
                // checks only that the number is non-empty.
                if (!VerificationUtils.machPhoneNum(phoneNum)) {
                    "请输入正确的手机号".asToast()
                    return
                }
                showLoadDialog("请稍后...")
                viewModel.sendSms(phoneNum)
            }
            R.id.btn_login_code -> {
                // This local value shadows the codeNum field and re-reads the input, so an empty
                // code is rejected even if the button was enabled.
                val codeNum = findViewById<EditText>(R.id.etCode).text.toString()
                if (TextUtils.isEmpty(codeNum)) {
                    ToastUtil.show(this, "请输入验证码")
                    return
                }
                showLoadDialog2("正在登录...")
                viewModel.phoneLogin(phoneNum, codeNum)
            }
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_login_code
    }

    private fun gotoMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
