/*
 * Base of the app's dialogs. Options set through the chained apply methods are stored in fields
 * and applied later: cancelable when the view is created, gravity when the dialog starts.
 * Subclasses give the layout and two hooks that run in a set order.
 */
package com.galmeto.base.dialog.lifecycledialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * A dialog with the layout of getViewLayoutId(); init() runs once the view exists.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    private boolean cancelable = true;
    /**
     * Null keeps the window's default position and size.
     */
    private GravityEnum gravity;
    protected SimpleDialogListener mListener;

    public BaseDialogFragment applyCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BaseDialogFragment applyGravityStyle(GravityEnum gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseDialogFragment setDefaultListener(SimpleDialogListener listener) {
        mListener = listener;
        return this;
    }

    public abstract int getViewLayoutId();

    public abstract void init();

    public abstract void createViewModelAndObserveLiveData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getViewLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(cancelable);
        // Runs before init, so init can use what this hook prepares.
        createViewModelAndObserveLiveData();
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // With a gravity set, the window also takes the full width and wraps its content height.
        if (gravity != null && window != null) {
            window.setGravity(gravity.gravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show(FragmentManager manager) {
        // Two dialogs of the same class get the same tag.
        show(manager, getClass().getSimpleName());
    }

    /**
     * Told when the dialog's confirm button is tapped.
     */
    public static class SimpleDialogListener {
        /**
         * Does nothing by default, so a subclass overrides only what it needs.
         */
        public void onDialogPositiveClick(DialogFragment dialog, Object any) {
        }
    }
}
