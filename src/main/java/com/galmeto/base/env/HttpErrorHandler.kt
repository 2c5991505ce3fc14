package com.galmeto.base.env

import com.pince.logger.LogUtil
import io.reactivex.functions.Consumer

/**
 * Logs the errors that no Rx subscriber handled.
 */
class HttpErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        LogUtil.e("Rx error: $t")
    }
}
