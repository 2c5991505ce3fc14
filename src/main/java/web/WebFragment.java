/*
 * Hosts a WebView, with JavaScript and DOM storage enabled, that loads the url of a
 * WebTransportModel and makes its background transparent when the model asks for it. The model may
 * arrive before or after the view exists, so loadPage runs from both onCreateView and
 * setWebTransportModel and loads only once both are present. Pages call back through the JsBridge
 * object registered as "android". It passes title changes to the hosting activity, toolbar
 * visibility to ToolbarCallBack and close requests to EventBus, each on the main thread. Link
 * navigation is left to OverrideUrlCallBack when one is set.
 */
package web;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.example.basebean.bean.WebTransportModel;
import com.example.basebean.bean.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the page of a WebTransportModel. Pages reach their screen through the "android" bridge.
 */
public class WebFragment extends Fragment {
    private WebView webView;
    private WebTransportModel mWebTransportModel;
    private ToolbarCallBack mToolbarCallBack;
    private OverrideUrlCallBack mOverrideUrlCallBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Without a callback this returns false, so the WebView loads every link itself.
                return mOverrideUrlCallBack != null && mOverrideUrlCallBack.shouldOverrideUrlLoading(view, url);
            }
        });
        loadPage();
        return webView;
    }

    public void setWebTransportModel(WebTransportModel webTransportModel) {
        mWebTransportModel = webTransportModel;
        loadPage();
    }

    private void loadPage() {
        // Either call order works: whichever of onCreateView or setWebTransportModel runs second
        // does the load, and setting a model again reloads the page.
        if (webView == null || mWebTransportModel == null) {
            return;
        }
        // Only a transparent model touches the background; other models leave the view's current
        // background as it is.
        if (mWebTransportModel.isTrans()) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
        webView.loadUrl(mWebTransportModel.url);
    }

    /**
     * Goes back in the page history; false when there is nothing to go back to.
     */
    public boolean keyBack() {
        // Valid only after onCreateView, because webView is null until then.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void setToolbarCallBack(ToolbarCallBack toolbarCallBack) {
        mToolbarCallBack = toolbarCallBack;
    }

    public void setOverrideUrlCallBack(OverrideUrlCallBack overrideUrlCallBack) {
        mOverrideUrlCallBack = overrideUrlCallBack;
    }

    public interface ToolbarCallBack {
        void showHide(boolean needShow);
    }

    public interface OverrideUrlCallBack {
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    /**
     * What a page may ask of its screen. Pages call in on a background thread, so each request
     * runs on the main thread.
     */
    class JsBridge {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        /** H5设置title */
        @JavascriptInterface
        public void setWebTitle(String title) {
            mainHandler.post(() -> {
                // getActivity is read when the posted task runs, not when the page called, and a
                // host other than these two activities ignores the title.
                Activity activity = getActivity();
                if (activity instanceof WebActivity) {
                    ((WebActivity) activity).setWebTitle(title);
                } else if (activity instanceof CommonWebActivity) {
                    ((CommonWebActivity) activity).setWebTitle(title);
                }
            });
        }

        @JavascriptInterface
        public void showToolbar(boolean show) {
            mainHandler.post(() -> {
                if (mToolbarCallBack != null) {
                    mToolbarCallBack.showHide(show);
                }
            });
        }

        /** Closes the web dialogs showing the url, or all of them without one. */
        @JavascriptInterface
        public void closeWeb(String url) {
            mainHandler.post(() -> EventBus.getDefault().post(new MessageEvent("CLOSE_WEB", url)));
        }
    }
}
