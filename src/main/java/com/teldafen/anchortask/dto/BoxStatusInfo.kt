/*
 * Holds a treasure box snapshot built from a numeric status code plus string-valued extension
 * fields. The boxId and leftTime getters pick either the pre-start or the opening pair of fields,
 * depending on that code.
 */
package com.teldafen.anchortask.dto

import com.yy.mobile.util.StringUtils

data class BoxStatusInfo(
        val status: Int,
        var follow: Boolean,
        val preStartBoxId: Long,
        val preStartLeftTime: Long,
        val openingBoxId: Long,
        val openingLeftTime: Long,
        val currentStarNumShow: Long,
        val hasOpenBox: Boolean
) {
    /**
     * Only status 1 selects the pre-start fields; codes 0, 2, 3 or any other value select the
     * opening fields.
     */
    val boxId: Long
        get() = if (STATUS_PRE_START == status) preStartBoxId else openingBoxId
    val leftTime: Long
        get() = if (STATUS_PRE_START == status) preStartLeftTime else openingLeftTime

    companion object {
        const val STATUS_INIT = 0
        const val STATUS_PRE_START = 1
        const val STATUS_STARTED = 2 //当前有宝箱已经开始
        const val STATUS_ALL_STARTED = 3 //宝箱全部开始

        /**
         * Each value is parsed with safeParseLong, and follow always starts as false. hasOpenBox
         * is true only when its parsed value equals exactly 1, so "2" gives false.
         */
        fun of(status: Int, extInfo: Map<String, String>): BoxStatusInfo {
            val preStartBoxId: Long = StringUtils.safeParseLong(extInfo["preStartBoxId"])
            val preStartLeftTime: Long = StringUtils.safeParseLong(extInfo["preStartLeftTime"])
            val openingBoxId: Long = StringUtils.safeParseLong(extInfo["openingBoxId"])
            val openingLeftTime: Long = StringUtils.safeParseLong(extInfo["openingLeftTime"])
            val currentStarNumShow: Long = StringUtils.safeParseLong(extInfo["currentStarNumShow"])
            val hasOpenBox: Long = StringUtils.safeParseLong(extInfo["hasOpenBox"])
            return BoxStatusInfo(status, false, preStartBoxId, preStartLeftTime, openingBoxId, openingLeftTime,
                    currentStarNumShow, hasOpenBox == 1L)
        }
    }
}
