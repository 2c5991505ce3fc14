package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

/**
 * Stands in for an empty list: nothing there yet, or the load failed.
 */
class CommonEmptyView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    fun show(error: Boolean) {
        text = if (error) "加载失败，下拉刷新重试" else "暂无内容"
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
