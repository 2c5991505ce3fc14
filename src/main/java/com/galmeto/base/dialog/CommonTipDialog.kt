/*
 * Shows a tip dialog whose texts and cancel visibility come from its fragment arguments.
 * withArguments stores them, BaseDialogFragment calls init once the view exists, and init copies
 * them into the layout and wires the two buttons.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/**
 * A tip with a title, a message, a confirm button and, when asked, a cancel button.
 */
open class CommonTipDialog : BaseDialogFragment() {

    override fun getViewLayoutId() = R.layout.dialog_common_tip

    override fun createViewModelAndObserveLiveData() {
    }

    override fun init() {
        // Throws if the dialog was shown without withArguments, since requireArguments needs a
        // Bundle.
        val args = requireArguments()
        val root = requireView()
        root.findViewById<TextView>(R.id.tvTitle).text = args.getString(TITLE)
        root.findViewById<TextView>(R.id.tvContent).text = args.getString(MSG)
        root.findViewById<TextView>(R.id.tvCancel).apply {
            visibility = if (args.getBoolean(SHOW_CANCEL)) View.VISIBLE else View.GONE
            // Cancel only dismisses; the listener is not told.
            setOnClickListener { dismiss() }
        }
        root.findViewById<TextView>(R.id.tvSure).apply {
            text = args.getString(BUTTON)
            setOnClickListener {
                // Dismisses first, then tells mListener, if any, with a null value.
                dismiss()
                mListener?.onDialogPositiveClick(this@CommonTipDialog, null)
            }
        }
    }

    /**
     * Uses the activity's supportFragmentManager; the tag is the class's simple name.
     */
    fun show(activity: FragmentActivity) = show(activity.supportFragmentManager)

    /**
     * Protected so subclasses can set their texts in their initializer, as PublicSureDialog does;
     * returns this for chaining.
     */
    protected fun withArguments(title: String, msg: String, showCancel: Boolean, button: String) = apply {
        arguments = Bundle().apply {
            putString(TITLE, title)
            putString(MSG, msg)
            putBoolean(SHOW_CANCEL, showCancel)
            putString(BUTTON, button)
        }
    }

    companion object {
        private const val TITLE = "title"
        private const val MSG = "msg"
        private const val SHOW_CANCEL = "show_cancel"
        private const val BUTTON = "button"

        @JvmStatic
        fun newInstance(title: String, msg: String, showCancel: Boolean, button: String) =
            CommonTipDialog().withArguments(title, msg, showCancel, button)

        /**
         * Builds the dialog, attaches the listener, which may be null, and shows it in one call.
         */
        @JvmStatic
        fun show(
            activity: FragmentActivity, title: String, msg: String, showCancel: Boolean, button: String,
            listener: SimpleDialogListener?
        ) = newInstance(title, msg, showCancel, button).apply { setDefaultListener(listener) }.show(activity)
    }
}
