/*
 * A guide bubble that removes itself six seconds after its view is created.
 */
package com.teldafen.anchortask.ui

import android.os.Bundle
import android.view.View

import com.trello.rxlifecycle2.android.FragmentEvent
import com.yy.mobile.util.RxUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

open class LiveTaskGuideComponent : LiveTaskBubbleComponent() {
    companion object {
        private val TAG = "LiveTaskGuideComponent"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The timer fires on the main thread and is disposed on fragment destroy, so a fragment
        // destroyed earlier never runs the removal. Errors are logged under TAG.
        Observable.timer(6000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({
                fragmentManager?.run {
                    beginTransaction()?.run { remove(this@LiveTaskGuideComponent)?.commitAllowingStateLoss() }
                }
            }, RxUtils.errorConsumer(TAG))
    }
}
