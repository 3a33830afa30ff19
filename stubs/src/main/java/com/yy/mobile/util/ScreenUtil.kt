package com.yy.mobile.util

import android.content.res.Resources

/**
 * Stand-in for the app's screen helper: the real screen size and status bar height, read from the
 * system resources.
 */
object ScreenUtil {
    val widthPixels: Int
        get() = Resources.getSystem().displayMetrics.widthPixels
    val heightPixels: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

    @JvmStatic
    fun getInstance() = this

    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
