/*
 * Keeps at most one non-cancelable progress dialog for the whole process: showing a new one first
 * dismisses the current one, setText rewrites its message, and cancelling dismisses it and drops
 * the reference.
 */
package com.galmeto.base.widget

import android.app.ProgressDialog
import android.content.Context

/**
 * The one loading dialog of long tasks.
 */
class ConnectingDialog private constructor() {
    private var dialog: ProgressDialog? = null

    fun showLoadingDialog(context: Context, text: String) {
        cancelLoadingDialog()
        dialog = ProgressDialog(context).apply {
            setMessage(text)
            setCancelable(false)
            show()
        }
    }

    fun setText(text: String) {
        dialog?.setMessage(text)
    }

    fun cancelLoadingDialog() {
        dialog?.dismiss()
        dialog = null
    }

    companion object {
        private val instance = ConnectingDialog()

        @JvmStatic
        fun getInstance() = instance
    }
}
