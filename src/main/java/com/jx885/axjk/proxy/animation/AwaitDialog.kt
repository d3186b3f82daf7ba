/*
 * Wraps a bare ProgressBar in a dialog with the AppDialog_TransBg style, so callers only construct
 * it once and then call show and dismiss.
 */
package com.jx885.axjk.proxy.animation

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import com.jx885.axjk.proxy.R

/**
 * A spinner over the screen while something loads, e.g. a video buffering. One instance can be
 * shown and dismissed again and again; Back closes it, a tap beside it does not.
 */
class AwaitDialog(context: Context) : Dialog(context, R.style.AppDialog_TransBg) {
    init {
        setContentView(ProgressBar(context))
        setCanceledOnTouchOutside(false)
    }
}
