/*
 * A bottom-anchored, cancelable dialog that embeds a WebFragment as a child and closes on request
 * from elsewhere in the app. setData stores the page model and registers the dialog on EventBus,
 * so it must be called before the dialog initializes. init then creates the fragment, marks the
 * model transparent and installs a URL hook that opens certain pages in WebActivity instead.
 * CLOSE_WEB events and dismiss both close the dialog, and dismiss also notifies an optional
 * Callback. The EventBus registration is removed in onDestroyView.
 */
package web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.example.basebean.bean.WebTransportModel;
import com.example.basebean.bean.event.MessageEvent;
import com.galmeto.base.R;
import com.galmeto.base.constants.AppConstant;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    View rootView;
    ConstraintLayout clRoot;

    private WebFragment webFragment;

    WebTransportModel mWebTransportModel;

    public static WebDialogFragment newInstance() {
        return new WebDialogFragment();
    }

    public WebDialogFragment() {
        // Cancelable and bottom gravity are applied in the constructor, so they hold for instances
        // created via newInstance or by the framework.
        applyCancelable(true);
        applyGravityStyle(GravityEnum.Bottom);
    }

    public void setData(WebTransportModel mWebTransportModel) {
        this.mWebTransportModel = mWebTransportModel;
        // The guard keeps repeated setData calls from registering twice, which EventBus rejects.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.webdialog_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }

    @Override
    public void init() {
        rootView = getView();
        clRoot = rootView.findViewById(R.id.clRoot);

        webFragment = new WebFragment();
        // Without setData the fragment gets no model and is added as it is.
        if(mWebTransportModel != null) {
            mWebTransportModel.setTrans(true);
            webFragment.setWebTransportModel(mWebTransportModel);
        }
        webFragment.setOverrideUrlCallBack(new WebFragment.OverrideUrlCallBack() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL containing both autumnCard2021 and auid=0 opens in a full WebActivity with
                // a fixed title and burType 109, outside a live room. Returning true reports it as
                // handled; every other URL returns false and is left to the WebFragment.
                if (url.contains("autumnCard2021") && url.contains("auid=0")){
                    WebTransportModel webTransportModel=new WebTransportModel();
                    webTransportModel.url=url;
                    webTransportModel.title="星卡";
                    webTransportModel.burType=109;
                    webTransportModel.liveRoomType= AppConstant.LiveRoomType.INSTANCE.getOutLiveRoom();
                    WebActivity.start(getActivity(),webTransportModel);
                    return true;
                }
                return false;
            }
        });
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.addToBackStack("");
        transaction.add(R.id.flRoot, webFragment, "WebDialogFragment").show(webFragment);
        // commitAllowingStateLoss keeps the add from throwing if the host's state has already been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The callback runs after the dialog itself is dismissed, including dismissals triggered
        // by CLOSE_WEB events.
        if (mCallback != null) {
            mCallback.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in setData, so events stop arriving once
        // the view is gone.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // A CLOSE_WEB event with no model closes any open web dialog. With a String model, it
        // closes only a dialog whose url is contained in that string, e.g. url a/b matches
        // a/b?x=1. Models of other types are ignored.
        if (event.getMessage().equals("CLOSE_WEB")) {
            if (event.getModel() != null) {
                if ((event.getModel() instanceof String) && ((String)event.getModel()).contains(mWebTransportModel.url)) {
                    this.dismiss();
                }
            } else {
                this.dismiss();
            }
        }
    }

    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void dismiss();
    }
}
