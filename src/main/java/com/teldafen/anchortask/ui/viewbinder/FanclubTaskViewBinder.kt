package com.teldafen.anchortask.ui.viewbinder

/**
 * 粉团任务ViewBinder
 */
class FanclubTaskViewBinder : BaseTaskViewBinder()
