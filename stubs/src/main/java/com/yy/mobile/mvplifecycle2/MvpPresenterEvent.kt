package com.yy.mobile.mvplifecycle2

/**
 * Stand-in for the app framework's presenter lifecycle events.
 */
enum class MvpPresenterEvent {
    ATTACH,
    DETACH
}
