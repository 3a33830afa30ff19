/*
 * Fetches anchor task info from the task core and hands each result to the attached view on the
 * main thread. Subclasses must supply registerBroadcasts. The subscription is dropped when the
 * presenter detaches, and errors go to a logging consumer tagged with TAG.
 */
package com.teldafen.anchortask.presenter

import com.teldafen.anchortask.core.ILiveTaskCore
import com.teldafen.anchortask.ui.ILiveTaskEntryComponent
import com.yy.mobile.mvplifecycle2.MvpPresenterEvent
import com.yy.mobile.mvplifecycle2.RxMvpPresenter
import com.yy.mobile.util.RxUtils
import com.yymobile.core.CoreFactory

import io.reactivex.android.schedulers.AndroidSchedulers

abstract class LiveTaskEntryPresenter<T : ILiveTaskEntryComponent> : RxMvpPresenter<T>() {
    companion object {
        private val TAG = "LiveTaskEntryPresenter"
    }

    abstract fun registerBroadcasts()

    /**
     * initial and animate are not read here. They pass straight through to onViewUpdate so that
     * the view decides how to render the result.
     */
    open fun queryAnchorTaskInfo(initial: Boolean, animate: Boolean) {
        // If the view is already gone when a result arrives, the safe call skips the update.
        CoreFactory.getCore(ILiveTaskCore::class.java)
            .queryAnchorTaskInfo()
            .compose(bindUntilEvent(MvpPresenterEvent.DETACH))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ anchorTaskInfo ->
                view?.onViewUpdate(anchorTaskInfo, initial, animate)
            }, RxUtils.errorConsumer(TAG))
    }
}
