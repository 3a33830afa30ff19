/*
 * Callbacks that a live task entry view implements so a presenter can push task info, finish
 * notices, per-task progress and level changes to it.
 */
package com.teldafen.anchortask.ui

import com.teldafen.anchortask.dto.AnchorTaskInfo
import com.yy.mobile.mvp.MvpView

interface ILiveTaskEntryComponent : MvpView {

    /**
     * LiveTaskEntryPresenter.queryAnchorTaskInfo forwards initial and animate unchanged.
     */
    fun onViewUpdate(info: AnchorTaskInfo, initial: Boolean, animate: Boolean)

    fun onTaskFinished(content: String)

    fun onTaskCategoryFinished(content: String)

    fun onAllTasksFinished(content: String)

    fun onTaskProgressUpdate(taskId: Int, taskName: String, progressText: String)

    /**
     * 升级
     * @param level
     */
    fun onLevelUp(level: Int)

}
