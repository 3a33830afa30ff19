/*
 * Plays a one-time level-up animation in a fragment that removes itself when done.
 * showUpgradeAnimation stores the old and new levels in the arguments and adds the fragment to the
 * given container. onViewCreated then calls loadSvga, which picks one of two SVGA assets by the
 * size of the level jump and loads it through Glide. It draws both level numbers and a
 * level-dependent image into the asset's dynamic slots, plays it once, and removes the fragment in
 * onFinished; a failed load is only logged.
 */
package com.teldafen.anchortask.ui

import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.app.FragmentManager
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.teldafen.anchortask.R
import com.yy.mobile.mvp.MvpFragment
import com.yy.mobile.mvplifecycle2.RxMvpPresenter
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.log.MLog

/**
 * 任务等级提升动效组件
 */
open class LiveTaskUpgradeAnimComponent : MvpFragment<RxMvpPresenter<LiveTaskUpgradeAnimComponent>, LiveTaskUpgradeAnimComponent>() {
    companion object {
        @JvmStatic
        fun showUpgradeAnimation(manager: FragmentManager, @IdRes containerId: Int, fromLevel: Int, toLevel: Int) {
            val component = LiveTaskUpgradeAnimComponent()
            val extra = Bundle()
            /**
             * 提升等级前的等级
             */
            extra.putInt(EXTRA_FROM, fromLevel)
            /**
             * 提升等级后的等级
             */
            extra.putInt(EXTRA_TO, toLevel)
            component.arguments = extra
            // commitAllowingStateLoss does not throw if the host has already saved its state, but
            // the add can then be lost when that state is restored.
            manager.beginTransaction().add(containerId, component).commitAllowingStateLoss()
        }

        /**
         * Log tag used by onLoadFailed.
         */
        const val TAG = "LiveTaskUpgradeAnimComponent"
        const val EXTRA_FROM = "EXTRA_FROM"
        const val EXTRA_TO = "EXTRA_TO"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false)
    }

    fun getLayoutResId(): Int {
        return R.layout.live_task_upgrade_anim_view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadSvga()
    }

    open fun loadSvga() {
        // If arguments are missing, both levels fall back to 0.
        val from = arguments?.getInt(EXTRA_FROM) ?: 0
        val to = arguments?.getInt(EXTRA_TO) ?: 0
        // A gap of more than one picks the multi-level asset, e.g. 3→5 gives 2; 3→4, equal levels
        // or a drop all give the single-level asset.
        val svgaUrl = if (to - from > 1) {
            //跳级多升动效
            "http://assets.example/upgrade_multiple.svga?id=4459"
        } else {
            //普通升一级动效
            "http://assets.example/upgrade_single.svga?id=4458"
        }
        Glide.with(this)
                .`as`(SVGAVideoEntity::class.java)
                .load(svgaUrl)
                .into(object : SimpleTarget<SVGAVideoEntity>() {
                    // Runs on Glide's callback once the asset has decoded into an SVGAVideoEntity,
                    // so the fragment's view is read only after the load completes.
                    override fun onResourceReady(videoItem: SVGAVideoEntity, transition: Transition<in SVGAVideoEntity>?) {
                        //设置动态元素
                        val dynamicEntity = SVGADynamicEntity()

                        val textPaint = TextPaint().apply {
                            color = resources.getColor(R.color.live_task_upgrade_level_color)
                            textSize = DensityUtil.dip2px(context, 22f).toFloat()
                            isFakeBoldText = true
                            typeface = Typeface.MONOSPACE
                        }
                        // Both number layouts share this 75dp width and are centered inside it, so
                        // single and multi-digit levels sit in the middle of their slot.
                        val textW = DensityUtil.dip2px(context, 75f)
                        val ssl = StaticLayout(from.toString(), textPaint, textW, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false)
                        val tsl = StaticLayout(to.toString(), textPaint, textW, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false)
                        // The player draws the text layout in place of the asset element with the
                        // matching key: "key1" gets the old level and "key2" the new one.
                        dynamicEntity.setDynamicText(ssl, "key1")
                        dynamicEntity.setDynamicText(tsl, "key2")

                        // Only a new level of exactly 1 uses the first image; every other value,
                        // including 0 from missing arguments, uses the second.
                        val bitmapRes = when (to) {
                            1 -> R.drawable.live_task_upgrade_text_1
                            else -> R.drawable.live_task_upgrade_text_2
                        }
                        // If decoding returns null, "key3" is left unset and the asset shows its
                        // own image in that slot.
                        BitmapFactory.decodeResource(resources, bitmapRes)?.let {
                            dynamicEntity.setDynamicImage(it, "key3")
                        }
                        val drawable = SVGADrawable(videoItem, dynamicEntity)
                        view!!.findViewById<SVGAImageView>(R.id.svga_view).run {
                            setImageDrawable(drawable)
                            /**
                             * loops
                             * 动效循环次数
                             */
                            loops = 1
                            // Of the four callbacks, only onFinished does anything.
                            callback = object : SVGACallback {
                                override fun onPause() {
                                }

                                override fun onFinished() {
                                    // fragmentManager is null once the fragment is detached, and
                                    // then nothing is removed.
                                    fragmentManager?.run {
                                        beginTransaction()?.remove(this@LiveTaskUpgradeAnimComponent)?.commitAllowingStateLoss()
                                    }
                                }

                                override fun onRepeat() {
                                }

                                override fun onStep(frame: Int, percentage: Double) {
                                }
                            }
                            // Playback starts only after the drawable, loop count and callback are
                            // set, so the finish handler is in place before the single loop can
                            // end.
                            startAnimation()
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // Only logs; the fragment is not removed and stays in the container with
                        // an empty animation view.
                        MLog.error(TAG, "onLoadFailed")
                    }
                })
    }
}
