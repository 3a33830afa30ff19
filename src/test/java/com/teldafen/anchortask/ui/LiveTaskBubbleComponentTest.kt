/*
 * Checks where showBubbleComponent places the text bubble, which background it picks, and when the
 * timed subclasses remove themselves, all in the activity from startHost. show adds an anchor
 * unless x is null, runs the add right away, and returns the bubble's text view. Its single() also
 * checks that exactly one bubble sits in the container. The expected margins follow the
 * component's own formula, with one dp equal to one pixel here.
 */
package com.teldafen.anchortask.ui

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.widget.FrameLayout
import android.widget.TextView
import com.teldafen.anchortask.CONTAINER_ID
import com.teldafen.anchortask.R
import com.teldafen.anchortask.anchorAt
import com.teldafen.anchortask.fragments
import com.teldafen.anchortask.idleMain
import com.teldafen.anchortask.removedAfter
import com.teldafen.anchortask.startHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveTaskBubbleComponentTest {
    private val activity = startHost()

    /**
     * A null x passes no related view, so the component gets no position extras.
     */
    private fun show(clazz: Class<out LiveTaskBubbleComponent>, x: Int?, text: String): TextView {
        val anchor = x?.let { activity.anchorAt(it, 100) }
        LiveTaskBubbleComponent.showBubbleComponent(clazz, activity.supportFragmentManager, CONTAINER_ID, anchor, text)
        activity.supportFragmentManager.executePendingTransactions()
        return activity.fragments().single().view!!.findViewById(R.id.tv_text)!!
    }

    /**
     * Left margin first, then top margin.
     */
    private val TextView.margins get() = (layoutParams as FrameLayout.LayoutParams).let { listOf(it.leftMargin, it.topMargin) }

    /**
     * The resource id the background drawable was inflated from, as Robolectric's shadow records
     * it.
     */
    private val TextView.backgroundResId get() = shadowOf(background).createdFromResId

    // The container is shorter than the 470px screen, so the 24px status bar is taken off the top.
    private val topBeside100 get() = IntArray(2).also { activity.anchorAt(0, 100).getLocationOnScreen(it) }[1] + (40 - 25) / 2 - 24

    @Test
    fun textBubbleInTheLeftHalfGoesRightOfTheView() {
        val text = show(LiveTaskBubbleComponent::class.java, 10, "+20 exp")
        assertEquals("+20 exp", text.text.toString())
        assertEquals(R.drawable.live_task_left_bubble_bg, text.backgroundResId)
        // Left margin 10 + 40 + 5 = 55: the anchor's x plus its width plus a 5dp gap.
        assertEquals(listOf(10 + 40 + 5, topBeside100), text.margins)
    }

    @Test
    fun textBubbleInTheRightHalfGoesLeftOfTheView() {
        val text = show(LiveTaskBubbleComponent::class.java, 250, "Level up soon")
        assertEquals(R.drawable.live_task_right_bubble_bg, text.backgroundResId)
        // The bubble's left edge is 250 - 30 - text width, so its right edge ends 30 px left of
        // the anchor.
        assertEquals(listOf(250 - 30 - text.paint.measureText("Level up soon").toInt(), topBeside100), text.margins)
    }

    @Test
    fun withoutARelatedViewTheBubbleIsPlacedFromZero() {
        val text = show(LiveTaskBubbleComponent::class.java, null, "Hi")
        // All four extras read as 0, so the left margin is 0 + 0 + 5 = 5. The top margin is 0 + (0
        // - 25) / 2 - 24 = -12 - 24 = -36, because Kotlin's integer division rounds toward zero.
        assertEquals(listOf(5, -25 / 2 - 24), text.margins)
    }

    @Test
    fun aSavedOrDestroyedManagerGetsNoBubble() {
        // The saved activity's manager reports its state saved; the destroyed one reports
        // isDestroyed. Both take the logging branches, so the container id does not matter.
        val saved = Robolectric.buildActivity(FragmentActivity::class.java).setup().pause().saveInstanceState(Bundle()).stop()
        val destroyed = Robolectric.buildActivity(FragmentActivity::class.java).setup().pause().stop().destroy()
        for (host in listOf(saved, destroyed)) {
            LiveTaskBubbleComponent.showBubbleComponent(LiveTaskBubbleComponent::class.java,
                    host.get().supportFragmentManager, android.R.id.content, null, "late")
            // Idling first lets any transaction that was posted run before the check.
            idleMain()
            assertEquals(emptyList<Any>(), host.get().supportFragmentManager.fragments)
        }
    }

    @Test
    fun expBubblePlaysItsAnimationAndThenRemovesItself() {
        val text = show(LiveTaskExpAnimComponent::class.java, 10, "+10 exp")
        // The exp bubble's text view carries a 1000 ms animation.
        assertEquals(1000L, text.animation.duration)
        // The 100 ms margin allows for looper ticks after the animation ends.
        assertTrue(removedAfter(activity.fragments().single()) in 1000..1100)
    }

    @Test
    fun guideBubbleRemovesItselfAfterSixSeconds() {
        show(LiveTaskGuideComponent::class.java, 10, "Tap to see your tasks")
        // The same 100 ms margin over the guide bubble's 6000 ms.
        assertTrue(removedAfter(activity.fragments().single()) in 6000..6100)
    }
}
