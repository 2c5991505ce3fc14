/*
 * Runs a CountDownTimer that ticks every 1000 ms and forwards each tick and the finish to the
 * listener.
 */
package com.fenterex.video.util

import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A countdown of millisInFuture in steps of a second; it stops when its screen is destroyed.
 */
class TimeCountUtil(millisInFuture: Long) : LifecycleEventObserver {
    /**
     * Set it before start(); while null, ticks and the finish are dropped.
     */
    private var listener: TimeCountUtilListener? = null

    private val timer = object : CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            listener?.onTick(millisUntilFinished)
        }

        override fun onFinish() {
            listener?.onFinish()
        }
    }

    fun setTimeCountUtilListener(listener: TimeCountUtilListener) {
        this.listener = listener
    }

    fun start() {
        timer.start()
    }

    /**
     * Cancels only once the caller adds this object as an observer to a lifecycle; nothing here
     * registers it.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) timer.cancel()
    }

    interface TimeCountUtilListener {
        fun onTick(millisUntilFinished: Long)

        fun onFinish()
    }
}
