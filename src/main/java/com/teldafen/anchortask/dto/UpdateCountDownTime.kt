/*
 * Wraps one leftTime value for a countdown; the caller supplies its unit.
 */
package com.teldafen.anchortask.dto

data class UpdateCountDownTime(val leftTime: Long)
