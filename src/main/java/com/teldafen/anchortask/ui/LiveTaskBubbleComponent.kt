/*
 * Shows a text bubble fragment placed beside a related view on screen. showBubbleComponent stores
 * the text and the related view's screen position and size in the fragment arguments, then adds
 * the fragment to a container. When its view is created, initBubbleView reads those arguments to
 * set the bubble's margins and background. Subclasses can swap the layout through getLayoutResId
 * or change the setup by overriding initBubbleView.
 */
package com.teldafen.anchortask.ui

import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.teldafen.anchortask.R
import com.yy.mobile.mvp.MvpFragment
import com.yy.mobile.mvplifecycle2.RxMvpPresenter
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.MLog

open class LiveTaskBubbleComponent : MvpFragment<RxMvpPresenter<LiveTaskBubbleComponent>, LiveTaskBubbleComponent>() {

    companion object {
        const val TAG = "LiveTaskBubbleComponent"
        const val EXTRA_TEXT = "EXTRA_TEXT"
        const val EXTRA_RVX = "EXTRA_RVX"
        const val EXTRA_RVY = "EXTRA_RVY"
        const val EXTRA_RVW = "EXTRA_RVW"
        const val EXTRA_RVH = "EXTRA_RVH"

        fun <T: LiveTaskBubbleComponent> showBubbleComponent(
            clazz: Class<T>, manager: FragmentManager, @IdRes containerId: Int, relatedView: View?, text: String
        ) {
            // newInstance needs an accessible no-arg constructor in clazz, and throws before any
            // of the checks below if there is none.
            val instance = clazz.newInstance()
            val bundle = Bundle()
            // Without a related view the position keys are absent and initBubbleView reads 0 for
            // each, so the bubble sits near the screen's top-left corner.
            if (relatedView != null) {
                val location = IntArray(2)
                relatedView.getLocationOnScreen(location)
                bundle.putInt(EXTRA_RVX, location[0])
                bundle.putInt(EXTRA_RVY, location[1])
                bundle.putInt(EXTRA_RVW, relatedView.width)
                bundle.putInt(EXTRA_RVH, relatedView.height)
            }
            bundle.putString(EXTRA_TEXT, text)
            instance.arguments = bundle
            // If the manager is destroyed or its state is saved, the call is only logged and the
            // bubble is not shown. Any exception thrown while committing is also logged rather
            // than rethrown.
            if (manager.isDestroyed) {
                MLog.error(TAG, "try to showBubbleComponent, but Destroyed")
            } else if (manager.isStateSaved) {
                MLog.error(TAG, "try to showBubbleComponent, but state save")
            } else {
                try {
                    manager.beginTransaction().add(containerId, instance).commitAllowingStateLoss()
                } catch (t: Exception) {
                    MLog.error(TAG, t)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    open fun getLayoutResId(): Int {
        return R.layout.live_task_bubble_view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBubbleView(view)
    }

    open fun initBubbleView(view: View) {
        // When arguments are null nothing is set, and the TextView stays as the layout defines it.
        arguments?.run {
            val text = getString(EXTRA_TEXT)
            getView()!!.findViewById<TextView>(R.id.tv_text).text = text
            (getView()!!.findViewById<TextView>(R.id.tv_text).layoutParams as? FrameLayout.LayoutParams)?.let { layoutParams ->
                val rvx = getInt(EXTRA_RVX, 0)
                val rvy = getInt(EXTRA_RVY, 0)
                val rvw = getInt(EXTRA_RVW, 0)
                val rvh = getInt(EXTRA_RVH, 0)
                // The parent is cast without a check. A parent shorter than the screen is taken to
                // start below the status bar, so the status bar height is subtracted from the
                // screen y.
                val parentHeight = (view.parent as ViewGroup).height
                val offset = if (parentHeight < ScreenUtil.getInstance().heightPixels) ScreenUtil.getStatusBarHeight() else 0
                // A related view whose x lies in the left half of the screen gets the bubble to
                // its right, 5dp past its right edge. Any other related view gets the bubble to
                // its left.
                if (rvx < ScreenUtil.getInstance().widthPixels / 2) {//左半边
                    getView()!!.findViewById<TextView>(R.id.tv_text).setBackgroundResource(R.drawable.live_task_left_bubble_bg)
                    layoutParams.leftMargin = rvx + rvw + DensityUtil.dip2px(context, 5f)
                    // This vertically centres an assumed 25dp-tall bubble on the related view. For
                    // example, rvy 400, rvh 100 and 25dp = 75px give 400 + (100 - 75) / 2 = 412
                    // before the offset.
                    layoutParams.topMargin = rvy + (rvh - DensityUtil.dip2px(
                        context,
                        25f
                    )) / 2 - offset
                } else {//右半边
                    getView()!!.findViewById<TextView>(R.id.tv_text).setBackgroundResource(R.drawable.live_task_right_bubble_bg)
                    // The bubble's left edge sits 30dp plus the measured text width to the left of
                    // the related view's x. Only the text itself is measured with the TextView's
                    // paint.
                    layoutParams.leftMargin =
                        rvx - DensityUtil.dip2px(context, 30f) - getView()!!.findViewById<TextView>(R.id.tv_text).paint.measureText(text).toInt()
                    layoutParams.topMargin = rvy + (rvh - DensityUtil.dip2px(
                        context,
                        25f
                    )) / 2 - offset
                }
            }
        }
    }
}
