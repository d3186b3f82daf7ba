/*
 * Supplies view helpers: dp-to-pixel conversion based on the system display metrics, and a blink
 * effect that startFlick runs without end until stopFlick clears it. Both blink helpers do nothing
 * for a null view.
 */
package com.jx885.axjk.proxy.ui.view

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator

object UiUtils {

    @JvmStatic
    fun dp2px(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics
        )
    }

    fun startFlick(view: View?, duration: Long) {
        if (null == view) {
            return
        }
        val animation = AlphaAnimation(1f, 0.1f)
        animation.duration = duration
        animation.fillBefore = true
        animation.interpolator = LinearInterpolator()
        // -1 equals Animation.INFINITE. With REVERSE the alpha fades from 1 to 0.1 and back, each
        // leg lasting duration milliseconds.
        animation.repeatCount = -1
        animation.repeatMode = AlphaAnimation.REVERSE
        view.startAnimation(animation)
    }

    fun stopFlick(view: View?) {
        if (null == view) {
            return
        }
        view.clearAnimation()
    }

}
