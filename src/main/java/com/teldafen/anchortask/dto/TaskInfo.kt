package com.teldafen.anchortask.dto

/**
 * One task row: star 0..3, status 0 while undone, and the name, which may be "prefix|name".
 */
data class TaskInfo(
        val star: Int,
        val status: Int,
        val progressText: String,
        val name: String?,
        val exp: Int,
        val image: String
)
