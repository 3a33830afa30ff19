package com.teldafen.anchortask.ui.viewbinder

/**
 * 活动任务ViewBinder
 */
class ActivityTaskViewBinder : BaseTaskViewBinder()
