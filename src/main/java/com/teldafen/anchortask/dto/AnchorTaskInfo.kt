/*
 * The anchor's level together with its task rows, parsed from the task-info JSON.
 */
package com.teldafen.anchortask.dto

data class AnchorTaskInfo(
        val level: Int,
        val tasks: List<TaskInfo>
)
