package com.yy.mobile.mvp

/**
 * Stand-in for the app framework's MvpView: the marker of a presenter's view.
 */
interface MvpView
