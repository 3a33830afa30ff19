/*
 * Runs the module's jobs in order inside the one activity from startHost: text and timed bubbles
 * beside anchor views, two level-up animations, an entry-presenter query whose result is rendered
 * through both row binders, and then the core's direct server calls. Everything goes through
 * helpers from Host.kt, which set up the anchors, time how long fragments take to remove
 * themselves, and pump the main looper until io-thread results are posted back.
 */
package com.teldafen.anchortask.example

import android.support.v4.app.Fragment
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.opensource.svgaplayer.SVGADrawable
import com.teldafen.anchortask.CONTAINER_ID
import com.teldafen.anchortask.HostPresenter
import com.teldafen.anchortask.HostView
import com.teldafen.anchortask.R
import com.teldafen.anchortask.anchorAt
import com.teldafen.anchortask.core.ILiveTaskCore
import com.teldafen.anchortask.fragments
import com.teldafen.anchortask.idleUntil
import com.teldafen.anchortask.playLevelUp
import com.teldafen.anchortask.removedAfter
import com.teldafen.anchortask.showRows
import com.teldafen.anchortask.startHost
import com.teldafen.anchortask.ui.LiveTaskBubbleComponent
import com.teldafen.anchortask.ui.LiveTaskExpAnimComponent
import com.teldafen.anchortask.ui.LiveTaskGuideComponent
import com.teldafen.anchortask.ui.viewbinder.ActivityTaskViewBinder
import com.teldafen.anchortask.ui.viewbinder.FanclubTaskViewBinder
import com.yymobile.core.CoreFactory
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The host app's part for every job of the module, once each, under Robolectric; it prints what
 * each gives back. Not a test: run it with `mvn -B test -Dtest=LiveTaskExample`.
 */
@RunWith(RobolectricTestRunner::class)
class LiveTaskExample {
    /**
     * Runs when the instance is built, so the server is up and the core is registered before run()
     * calls CoreFactory.
     */
    private val activity = startHost()
    private val manager = activity.supportFragmentManager

    /**
     * Glide keeps one process-wide instance, which the rows and animations load through; tearing
     * it down keeps it from outliving this run's environment.
     */
    @After
    fun tearDownGlide() = Glide.tearDown()

    /**
     * Puts a 40 x 40 anchor at (x, 100), shows the bubble beside it, and prints the text,
     * background and margins the component chose. It returns the fragment so that a caller can
     * time its removal.
     */
    private fun bubble(clazz: Class<out LiveTaskBubbleComponent>, x: Int, text: String): Fragment {
        LiveTaskBubbleComponent.showBubbleComponent(clazz, manager, CONTAINER_ID, activity.anchorAt(x, 100), text)
        // The add is only committed, not run; without this the new fragment and its view would not
        // exist yet.
        manager.executePendingTransactions()
        // Earlier bubbles still in the container come first in the list, so the newest one is
        // last.
        val fragment = activity.fragments().last()
        val textView = fragment.view!!.findViewById<TextView>(R.id.tv_text)!!
        val margins = textView.layoutParams as FrameLayout.LayoutParams
        // Robolectric's shadow knows which resource the background was inflated from, and the
        // entry name turns that id into a readable name such as live_task_left_bubble_bg.
        val background = activity.resources.getResourceEntryName(shadowOf(textView.background).createdFromResId)
        println("${clazz.simpleName} beside a view at x $x: \"${textView.text}\" on $background, " +
                "left margin ${margins.leftMargin}, top margin ${margins.topMargin}")
        return fragment
    }

    @Test
    fun run() {
        // x 10 lies in the left half, so the bubble goes right of the anchor; x 250 lies in the
        // right half, per the bubble test, so that bubble goes to its left.
        bubble(LiveTaskBubbleComponent::class.java, 10, "+20 exp")
        bubble(LiveTaskBubbleComponent::class.java, 250, "Level up soon")
        // removedAfter advances the main looper from task to task until the fragment is gone; the
        // bubble tests expect about 1000 ms here and about 6000 ms for the guide.
        println("  exp bubble removed after ${removedAfter(bubble(LiveTaskExpAnimComponent::class.java, 10, "+10 exp"))} ms")
        println("  guide bubble removed after ${removedAfter(bubble(LiveTaskGuideComponent::class.java, 250, "Your tasks"))} ms")

        // A one-level gap and a two-level gap; per the upgrade test, the second plays a 60-frame
        // file instead of a 30-frame one.
        for ((from, to) in listOf(2 to 3, 3 to 5)) {
            val (svga, took) = activity.playLevelUp(from, to)
            val video = (svga.drawable as SVGADrawable).videoItem
            println("level-up $from -> $to: ${video.frames} frames at ${video.fps} fps, played ${svga.loops} time, removed after $took ms")
        }

        val view = HostView()
        // The view is attached before the query so that the update has somewhere to go.
        val presenter = HostPresenter().apply { attachView(view) }
        presenter.queryAnchorTaskInfo(true, false)
        // The answer comes back from an io thread and is posted to the main looper; idleUntil
        // keeps idling it until the update lands, or fails after 10 s.
        idleUntil { view.updates.isNotEmpty() }
        // single() also throws if the query produced more than one update.
        val (info, initial, animate) = view.updates.single()
        println("entry query: level ${info.level}, ${info.tasks.size} tasks, initial $initial, animate $animate, on the main thread ${view.allOnMainThread}")
        for (binder in listOf(ActivityTaskViewBinder(), FanclubTaskViewBinder())) {
            for ((i, row) in activity.showRows(binder, info.tasks).withIndex()) {
                // Star 0 leaves the label text null, hence the empty-string fallback.
                println("  ${binder.javaClass.simpleName} row $i: \"${row.name.text}\", star label \"${row.flagStar.text ?: ""}\", " +
                        "progress ${row.progress.text}, done ${row.flagDone.visibility == View.VISIBLE}")
            }
        }
        // Detaching ends the presenter's hold on the view before the core is used directly.
        presenter.detachView()

        val core = CoreFactory.getCore(ILiveTaskCore::class.java)
        // blockingGet waits for the GET on the io thread and rethrows any error the Single ends
        // in.
        for (rank in core.queryVipWeekRank().blockingGet()) {
            println("VIP week rank: ${rank.nick} (uid ${rank.uid}), ${rank.diamond} diamonds, colour type ${rank.colorType}")
        }
        val box = core.queryBoxStatus().blockingGet()
        println("box status ${box.status}: box ${box.boxId}, ${box.leftTime} s left, a box opened ${box.hasOpenBox}")
        // Uses the box id from the status answer just read.
        println("opening box ${box.boxId}: ${core.openBox(box.boxId).blockingGet()}")
        println("task tips for the audience: ${core.queryShowTaskTips(true).blockingGet()}, for the anchor: ${core.queryShowTaskTips(false).blockingGet()}")
    }
}
