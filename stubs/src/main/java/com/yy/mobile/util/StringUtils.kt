package com.yy.mobile.util

/**
 * Stand-in for the app's string helpers: a missing or bad number reads as 0.
 */
object StringUtils {
    @JvmStatic
    fun safeParseLong(value: String?): Long = value?.trim()?.toLongOrNull() ?: 0L
}
