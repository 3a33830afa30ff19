package com.yy.mobile.util.log

import android.util.Log

/**
 * Stand-in for the app's logger: writes to android.util.Log.
 */
object MLog {
    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun error(tag: String, t: Throwable) {
        Log.e(tag, t.toString(), t)
    }
}
