package com.fenterex.video.view

import android.app.ProgressDialog
import android.content.Context

/**
 * A loading dialog with a message.
 */
class LoadDialog(context: Context) : ProgressDialog(context) {
    fun show(text: String) {
        setMessage(text)
        show()
    }
}
