/*
 * Hosts a WebFragment declared in the layout and prepares the app services it needs before showing
 * a page. start packs the page model and the caller's user and login state into the Intent.
 * onActivityCreateStart reads the model early so isToolBarEnable can use it; setViewData then
 * initializes managers, logging and routing, plus HTTP once the protocol has been accepted. The
 * model decides whether a titled toolbar is shown or the page is laid out under the status bar.
 * The back key and toolbar navigation both go to the fragment's keyBack, and the fragment can
 * toggle the toolbar through a callback.
 */
package web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.example.basebean.bean.LoginModel;
import com.example.basebean.bean.UserInfo;
import com.example.basebean.bean.WebTransportModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.pince.http.HttpHelper;
import com.pince.logger.LogUtil;
import com.pince.prouter.PRouter;
import com.pince.renovace2.RenovaceCode;
import com.pince.ut.AppCache;
import com.pince.ut.ClickUtil;
import com.pince.ut.constans.Constants;
import com.pince.ut.constans.FileConstants;
import com.galmeto.base.R;
import com.galmeto.base.SimpleBaseActivity;
import com.galmeto.base.config.AppHttpConfig;
import com.galmeto.base.config.SavaLogConfig;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.env.HttpErrorHandler;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ChannelUtil;
import com.galmeto.base.utils.StatusBarUtil;

import io.reactivex.plugins.RxJavaPlugins;

public class WebActivity extends SimpleBaseActivity {


    private WebFragment webFragment;
    WebTransportModel mWebTransportModel;

    private final String Spname="qiyu";
    private final String processKey="processKey";

    private UserInfo mUserInfo;
    private LoginModel mLoginModel;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

    }


    /**
     * 启动类.
     */
    public static void start(Context context, WebTransportModel webTransportModel) {
        Intent intent = new Intent(context, WebActivity.class);
        // A model without auid takes the current EnvironmentConfig.ROOM_ID, but only when that id
        // is non-empty. The caller's model object itself is modified.
        if (TextUtils.isEmpty(webTransportModel.auid) && !TextUtils.isEmpty(EnvironmentConfig.ROOM_ID)) {
            webTransportModel.auid = EnvironmentConfig.ROOM_ID;
        }
        intent.putExtra("web_url_model", webTransportModel);
        // User info and the login model travel with the Intent so that setViewData can write them
        // back into UserInfoManager when the activity starts.
        intent.putExtra("key_web_userinfo", UserInfoManager.INSTANCE.getUserInfo());
        intent.putExtra("key_web_login_model", UserInfoManager.INSTANCE.getLoginModel());
        context.startActivity(intent);
    }

    @Override
    protected int requestLayoutId() {
        // Fresco is initialized here, before the returned layout is inflated.
        Fresco.initialize(this);
        return R.layout.activity_web;
    }

    @Override
    protected void onActivityCreateStart() {
        super.onActivityCreateStart();
        // The model is read during creation rather than in setViewData so that isToolBarEnable
        // already sees it. setViewData dereferences it unconditionally, so the activity has to be
        // launched with a web_url_model extra, as start does.
        mWebTransportModel = (WebTransportModel) getIntent().getSerializableExtra("web_url_model");
    }


    @Override
    protected void setViewData(Bundle bundle) {
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.white));
        UserInfoManager.INSTANCE.init();
        FileConstants.initFileConfig(AppCache.getContext());
        boolean isAgree= mWebTransportModel.isReadProtocol();
        LogUtil.init(new SavaLogConfig());
        Log.d("webactivity isRead ",isAgree+"");
        // The environment hosts, the HTTP client and the Rx error handler are set up only once the
        // user has read the protocol. Success responses are recognized by code 200.
        if (isAgree) {
            EnvironmentConfig.init(AppCache.getContext());
            RenovaceCode.CODE_SUCCESS = 200;
            HttpHelper.init(AppCache.getContext(), EnvironmentConfig.HOST_URL, AppHttpConfig.class, Constants.DEBUG);
            RxJavaPlugins.setErrorHandler(new HttpErrorHandler());
        }
        // Routing is initialized whatever the protocol flag is.
        PRouter.init(AppCache.getContext(), Constants.DEBUG);
        webFragment = (WebFragment) getSupportFragmentManager().findFragmentById(R.id.webFragment);
        if(mWebTransportModel.isTransBar()) {
            StatusBarUtil.transparentStatusBar(this);
        }


        mUserInfo = getIntent().getParcelableExtra("key_web_userinfo");
        mLoginModel = getIntent().getParcelableExtra("key_web_login_model");
        // Intent values overwrite the manager's state only when present; a missing extra leaves
        // the manager's current value in place.
        if (mUserInfo != null) {
            UserInfoManager.INSTANCE.updateUserInfo(mUserInfo);
        }
        if (mLoginModel != null) {
            UserInfoManager.INSTANCE.updateLoginModel(mLoginModel);
        }

        // isToolBarEnable returns this same flag, so the toolbar-related branches below depend on
        // it.
        if (mWebTransportModel.isNeedState) {//是否顯示标题
            setTitle(mWebTransportModel.title);
        } else//否则取消状态栏
        {
            cancelState();
        }

        // Lets the fragment show or hide the toolbar through getToolbar(), which relies on the
        // toolbar being enabled by isNeedState.
        webFragment.setToolbarCallBack(new WebFragment.ToolbarCallBack() {
            @Override
            public void showHide(boolean needShow) {
                getToolbar().setVisibility(needShow ? View.VISIBLE : View.GONE);
            }
        });

        webFragment.setWebTransportModel(mWebTransportModel);
        if (mToolbar != null) {
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation taps reach the page's back handling only when
                    // ClickUtil.isClickAvalible() allows it.
                    if (ClickUtil.isClickAvalible()) {
                        webFragment.keyBack();
                    }
                }
            });
        }
    }

    private void cancelState() {
        // From API 21 the content is laid out behind a transparent status bar that stays visible.
        // Older versions hide the status bar entirely with FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {//5.0以下
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected boolean isToolBarEnable() {
        // Before the model has been read, the toolbar is enabled by default.
        if (mWebTransportModel != null) {
            return mWebTransportModel.isNeedState;
        }
        return true;
    }

    String getChannel() {
        return ChannelUtil.getChannel(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled, with its result coming from the fragment. Every other key
        // returns false without reaching the superclass.
        boolean flag = false;
        switch (keyCode) {
            //返回按钮
            case KeyEvent.KEYCODE_BACK:
                flag = keyBack();
                break;
        }
        return flag;
    }

    /**
     * H5设置title
     */
    public void setWebTitle(String title){
        setTitle(title);
    }

    private boolean keyBack() {
        // Delegates to the fragment, whose return value tells whether it consumed the back action.
        return webFragment.keyBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
