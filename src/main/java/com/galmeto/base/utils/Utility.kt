package com.galmeto.base.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object Utility {
    /** Hides the soft keyboard of the view's window. */
    @JvmStatic
    fun closeKeybord(view: View, context: Context) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }
}
