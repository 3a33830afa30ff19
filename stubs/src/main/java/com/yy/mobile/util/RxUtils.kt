package com.yy.mobile.util

import com.yy.mobile.util.log.MLog
import io.reactivex.functions.Consumer

/**
 * Stand-in for the app's Rx helpers: an error consumer that logs under the tag.
 */
object RxUtils {
    @JvmStatic
    fun errorConsumer(tag: String): Consumer<Throwable> = Consumer { MLog.error(tag, it) }
}
