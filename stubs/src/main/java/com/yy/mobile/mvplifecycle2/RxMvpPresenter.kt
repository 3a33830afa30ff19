package com.yy.mobile.mvplifecycle2

import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import com.yy.mobile.mvp.MvpView
import io.reactivex.subjects.BehaviorSubject

/**
 * Stand-in for the app framework's RxMvpPresenter: holds the attached view, and through
 * rxlifecycle ends a stream bound with bindUntilEvent when that event comes.
 */
open class RxMvpPresenter<V : MvpView> {
    private val lifecycle = BehaviorSubject.create<MvpPresenterEvent>()

    var view: V? = null
        private set

    open fun attachView(view: V) {
        this.view = view
        lifecycle.onNext(MvpPresenterEvent.ATTACH)
    }

    open fun detachView() {
        view = null
        lifecycle.onNext(MvpPresenterEvent.DETACH)
    }

    fun <T> bindUntilEvent(event: MvpPresenterEvent): LifecycleTransformer<T> =
        RxLifecycle.bindUntilEvent(lifecycle, event)
}
