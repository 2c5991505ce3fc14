/*
 * Base for screens that draw their layout without the toolbar and may show two loading dialogs at
 * once.
 */
package com.fenterex.video.base

import com.fenterex.video.view.LoadDialog
import com.galmeto.base.SimpleBaseActivity

/**
 * A screen without toolbar, with two load dialogs.
 */
abstract class BaseActivity : SimpleBaseActivity() {
    /**
     * Each dialog is built on first use, even by a hide call.
     */
    private val loadDialog by lazy { LoadDialog(this) }
    private val loadDialog2 by lazy { LoadDialog(this) }

    override fun isToolBarEnable() = false

    fun showLoadDialog(text: String) = loadDialog.show(text)

    fun hideLoadDialog() = loadDialog.dismiss()

    fun showLoadDialog2(text: String) = loadDialog2.show(text)

    fun hideLoadDialog2() = loadDialog2.dismiss()
}
