/*
 * Hosts the WebFragment declared in the activity_web layout and configures it from a
 * WebTransportModel passed as a Serializable extra. setViewData reads the model's flags:
 * isTransBar makes the status bar transparent, and isNeedState chooses between showing the model's
 * title and drawing content under the status bar. The same flag drives isToolBarEnable. The
 * hardware back key and the toolbar navigation button both delegate to webFragment.keyBack, which
 * lets the page handle back navigation.
 */
package web

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import com.example.basebean.bean.WebTransportModel
import com.pince.ut.ClickUtil
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.utils.StatusBarUtil

/**
 * 跳转到H5界面
 *
 *
 */
class CommonWebActivity : SimpleBaseActivity() {

    companion object {

        @JvmStatic
        fun start(context: Context, webTransportModel: WebTransportModel) {
            val intent = Intent(context, CommonWebActivity::class.java)
            // The model travels as a Serializable extra under the same key that
            // onActivityCreateStart reads back.
            intent.putExtra("web_url_model", webTransportModel)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in setViewData; calling keyBack before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webFragment: WebFragment

    private var mWebTransportModel: WebTransportModel? = null

    override fun requestLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun onActivityCreateStart() {
        // Null if the extra is missing, and the !! uses in setViewData would then throw.
        mWebTransportModel = intent.getSerializableExtra("web_url_model") as WebTransportModel?
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        window.setBackgroundDrawable(resources.getDrawable(R.color.white))
        // The cast fails if the layout's webFragment id does not hold a WebFragment.
        webFragment = supportFragmentManager.findFragmentById(R.id.webFragment) as WebFragment
        if (mWebTransportModel!!.isTransBar) {
            StatusBarUtil.transparentStatusBar(this)
        }
        if (mWebTransportModel!!.isNeedState) {
            title = mWebTransportModel!!.title
        } else {
            cancelState()
        }
        // Lets the fragment show or hide the toolbar at runtime.
        webFragment.setToolbarCallBack { needShow ->
            toolbar.visibility = if (needShow) View.VISIBLE else View.GONE
        }
        webFragment.setWebTransportModel(mWebTransportModel)

        mToolbar?.also {
            // ClickUtil throttles repeated taps; the result of keyBack is ignored, so this handler
            // never finishes the activity itself.
            it.setNavigationOnClickListener {
                if (ClickUtil.isClickAvalible()) {
                    webFragment.keyBack()
                }
            }
        }
    }

    override fun isToolBarEnable(): Boolean {
        // Defaults to true when the model has not been read yet or is absent.
        return mWebTransportModel?.isNeedState ?: true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The event counts as consumed only for the back key when the fragment handles it;
        // super.onKeyDown is not called for any key.
        return keyCode == KeyEvent.KEYCODE_BACK && keyBack()
    }

    fun setWebTitle(title: String) {
        setTitle(title)
    }

    private fun keyBack(): Boolean {
        return webFragment.keyBack()
    }

    /**
     * 透明状态栏，内容延伸到状态栏下方
     */
    private fun cancelState() {
        // On Lollipop and later, the layout extends under a transparent status bar; on older
        // versions the fullscreen flag hides the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
