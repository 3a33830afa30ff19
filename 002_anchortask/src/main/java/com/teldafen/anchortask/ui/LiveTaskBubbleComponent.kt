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

/**
 * Fragment that shows a text bubble beside a related view, placed from that view's screen position
 * and size passed in its arguments.
 */
open class LiveTaskBubbleComponent : MvpFragment<RxMvpPresenter<LiveTaskBubbleComponent>, LiveTaskBubbleComponent>() {
    companion object {
        const val TAG = "LiveTaskBubbleComponent"

        const val EXTRA_TEXT = "EXTRA_TEXT"
        const val EXTRA_RVX = "EXTRA_RVX"
        const val EXTRA_RVY = "EXTRA_RVY"
        const val EXTRA_RVW = "EXTRA_RVW"
        const val EXTRA_RVH = "EXTRA_RVH"

        /**
         * Instantiated by reflection, so each subclass needs a public no-argument constructor.
         */
        fun <T : LiveTaskBubbleComponent> showBubbleComponent(clazz: Class<T>, manager: FragmentManager,
                                                              @IdRes containerId: Int, relatedView: View?, text: String) {
            val newInstance = clazz.newInstance()
            val args = Bundle()

            // With no related view the position extras are absent and the bubble is placed from
            // defaults of 0.
            if (relatedView != null) {
                val position = IntArray(2)
                relatedView.getLocationOnScreen(position)
                args.putInt(EXTRA_RVX, position[0])
                args.putInt(EXTRA_RVY, position[1])
                args.putInt(EXTRA_RVW, relatedView.width)
                args.putInt(EXTRA_RVH, relatedView.height)
            }

            args.putString(EXTRA_TEXT, text)

            newInstance.arguments = args

            // The bubble is only logged, never shown, once the manager is destroyed or its state
            // is saved.
            if (manager.isDestroyed) {
                MLog.error(TAG, "try to showBubbleComponent, but Destroyed")
            } else if (manager.isStateSaved) {
                MLog.error(TAG, "try to showBubbleComponent, but state save")
            } else {
                try {
                    manager.beginTransaction()
                            .add(containerId, newInstance)
                            .commitAllowingStateLoss()
                } catch (e: Exception) {
                    MLog.error(TAG, e)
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
        arguments?.let { args ->
            val text = args.getString(EXTRA_TEXT)
            getView()!!.findViewById<TextView>(R.id.tv_text).text = text

            val layoutParams = getView()!!.findViewById<TextView>(R.id.tv_text).layoutParams
            // The bubble is positioned only when tv_text sits directly in a FrameLayout; otherwise
            // the layout's own placement stays.
            val flParams: FrameLayout.LayoutParams? = layoutParams as? FrameLayout.LayoutParams
            flParams?.let {
                val centerX = args.getInt(EXTRA_RVX, 0)
                val centerY = args.getInt(EXTRA_RVY, 0)
                val relatedViewW = args.getInt(EXTRA_RVW, 0)
                val relatedViewH = args.getInt(EXTRA_RVH, 0)

                val parent = view.parent as ViewGroup
                // The parent is shorter than the screen when the status bar is shown, so screen coordinates need adjusting
                val statusBarHeight = if (parent.height < ScreenUtil.getInstance().heightPixels) ScreenUtil.getStatusBarHeight() else 0

                // A view in the left half of the screen gets a bubble to its right, 5dp past its
                // right edge, centred on a 25dp height. For example, y 400, height 100 and 25dp =
                // 75px give a top margin of 400 + (100 - 75) / 2 = 412, less the status bar.
                if (centerX < ScreenUtil.getInstance().widthPixels / 2) {
                    getView()!!.findViewById<TextView>(R.id.tv_text).setBackgroundResource(R.drawable.live_task_left_bubble_bg)
                    flParams.leftMargin = centerX + relatedViewW + DensityUtil.dip2px(context, 5f)
                    flParams.topMargin = centerY + (relatedViewH - DensityUtil.dip2px(context, 25f)) / 2 - statusBarHeight
                } else {
                    getView()!!.findViewById<TextView>(R.id.tv_text).setBackgroundResource(R.drawable.live_task_right_bubble_bg)
                    // A view in the right half gets a bubble ending 30dp left of its left edge,
                    // with the bubble's width taken from the measured text width.
                    flParams.leftMargin = centerX - DensityUtil.dip2px(context, 30f) - getView()!!.findViewById<TextView>(R.id.tv_text).paint.measureText(text).toInt()
                    // Centred on a 50dp height here.
                    flParams.topMargin = centerY + (relatedViewH - DensityUtil.dip2px(context, 50f)) / 2 - statusBarHeight
                }
            }
        }
    }
}
