package com.yy.mobile.ui.utils

import android.content.Context
import android.content.res.Resources

/**
 * Stand-in for the app's density helper: dp to pixels, rounded.
 */
object DensityUtil {
    @JvmStatic
    fun dip2px(context: Context?, dpValue: Float): Int =
        (dpValue * (context?.resources ?: Resources.getSystem()).displayMetrics.density + 0.5f).toInt()
}
