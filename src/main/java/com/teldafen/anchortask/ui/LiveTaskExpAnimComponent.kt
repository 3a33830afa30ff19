/*
 * A bubble that plays an exit animation on its text once its view is created, then removes itself
 * from its fragment manager when the animation ends.
 */
package com.teldafen.anchortask.ui

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.teldafen.anchortask.R

open class LiveTaskExpAnimComponent : LiveTaskBubbleComponent() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createAnimView()
    }

    open fun createAnimView() {
        // Removal commits with state loss allowed, so it can still run after state is saved. If
        // the fragment is already detached, fragmentManager is null and nothing is removed.
        val anim = AnimationUtils.loadAnimation(context, R.anim.live_task_exp_out)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                fragmentManager?.run {
                    beginTransaction()?.run { remove(this@LiveTaskExpAnimComponent)?.commitAllowingStateLoss() }
                }
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })

        view!!.findViewById<TextView>(R.id.tv_text).startAnimation(anim)
    }
}
