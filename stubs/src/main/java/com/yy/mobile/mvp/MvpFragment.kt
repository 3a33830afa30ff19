package com.yy.mobile.mvp

import com.trello.rxlifecycle2.components.support.RxFragment

/**
 * Stand-in for the app framework's MvpFragment: a support RxFragment (rxlifecycle-components),
 * so bindUntilEvent(FragmentEvent) works, that is also an MvpView.
 */
abstract class MvpFragment<P, V : MvpView> : RxFragment(), MvpView
