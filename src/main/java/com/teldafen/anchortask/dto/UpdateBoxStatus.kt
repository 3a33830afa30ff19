/*
 * Wraps a single update flag for the box status.
 */
package com.teldafen.anchortask.dto

data class UpdateBoxStatus(val update: Boolean)
