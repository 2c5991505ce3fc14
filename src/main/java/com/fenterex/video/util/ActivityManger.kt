/*
 * Finishes the screens in SimpleBaseActivity.OPEN_ACTIVITIES, looping over a copy so removals
 * cannot disturb the iteration.
 */
package com.fenterex.video.util

import com.galmeto.base.SimpleBaseActivity

object ActivityManger {
    /** Finishes every open screen. */
    @JvmStatic
    fun finishAll() {
        SimpleBaseActivity.OPEN_ACTIVITIES.toList().forEach { it.finish() }
    }
}
