/*
 * Each step only calls back and invalidates, because this drawable keeps no frame. SVGAPlayer's
 * view moves its drawable to each animated frame.
 */
package com.opensource.svgaplayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView

/**
 * Stand-in for SVGAPlayer's SVGAImageView: plays the SVGADrawable it shows `loops` times its
 * length (0: endlessly) on the main thread, then calls onFinished().
 */
class SVGAImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    var loops = 0
    var callback: SVGACallback? = null

    fun startAnimation() {
        val videoItem = (drawable as? SVGADrawable)?.videoItem ?: return
        ValueAnimator.ofInt(0, videoItem.frames - 1).apply {
            duration = videoItem.frames * 1000L / videoItem.fps
            repeatCount = if (loops > 0) loops - 1 else ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                callback?.onStep(it.animatedValue as Int, it.animatedFraction.toDouble())
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationRepeat(animation: Animator) {
                    callback?.onRepeat()
                }

                override fun onAnimationEnd(animation: Animator) {
                    callback?.onFinished()
                }
            })
            start()
        }
    }
}
