/*
 * Builds every screen in a fixed order and records it in OPEN_ACTIVITIES from onCreate until
 * onDestroy. Subclasses supply the layout and may hook in before inflation, after inflation, and
 * once data is set.
 */
package com.galmeto.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: its layout (under a toolbar that acts as the action bar when
 * isToolBarEnable), then initView, setViewData and observeLiveData. It keeps the open screens.
 */
public abstract class SimpleBaseActivity extends FragmentActivity {
    /** The screens created and not yet destroyed. */
    public static final List<Activity> OPEN_ACTIVITIES = new ArrayList<>();

    /**
     * Stays null when isToolBarEnable returns false, and getToolbar then returns null.
     */
    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OPEN_ACTIVITIES.add(this);
        onActivityCreateStart();
        // No parent is given, so the layout root's own size attributes are not applied.
        View contentView = getLayoutInflater().inflate(requestLayoutId(), null);
        if (isToolBarEnable()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            mToolbar = new Toolbar(this);
            root.addView(mToolbar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Height 0 with weight 1 makes the content fill the space left under the toolbar.
            root.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
            setActionBar(mToolbar);
            // getActionBar is not null here because setActionBar has just installed the toolbar.
            getActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        } else {
            setContentView(contentView);
        }
        // initView gets the inflated layout, not the LinearLayout wrapper, in both branches.
        initView(contentView);
        setViewData(savedInstanceState);
        observeLiveData();
    }

    @Override
    protected void onDestroy() {
        OPEN_ACTIVITIES.remove(this);
        super.onDestroy();
    }

    protected void onActivityCreateStart() {
    }

    protected abstract int requestLayoutId();

    protected void initView(View contentView) {
    }

    protected abstract void setViewData(Bundle savedInstanceState);

    protected void observeLiveData() {
    }

    protected boolean isToolBarEnable() {
        return true;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }
}
