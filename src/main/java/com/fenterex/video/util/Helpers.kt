/*
 * Short names here for library helpers; asToast shows a string as a toast with AppCache's context.
 */
package com.fenterex.video.util

typealias AppCache = com.pince.ut.AppCache
typealias ToastUtil = com.pince.toast.ToastUtil
typealias LogUtil = com.pince.logger.LogUtil
typealias SpUtil = com.pince.ut.SpUtil
typealias CommonTipDialog = com.galmeto.base.dialog.CommonTipDialog

fun String.asToast() = ToastUtil.show(AppCache.getContext(), this)
