package com.teldafen.anchortask

import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import com.opensource.svgaplayer.SVGAImageView
import com.teldafen.anchortask.core.ILiveTaskCore
import com.teldafen.anchortask.core.LiveTaskCoreImpl
import com.teldafen.anchortask.dto.AnchorTaskInfo
import com.teldafen.anchortask.dto.TaskInfo
import com.teldafen.anchortask.presenter.LiveTaskEntryPresenter
import com.teldafen.anchortask.ui.ILiveTaskEntryComponent
import com.teldafen.anchortask.ui.LiveTaskUpgradeAnimComponent
import com.teldafen.anchortask.ui.viewbinder.BaseTaskViewBinder
import com.yymobile.core.CoreFactory
import me.drakeet.multitype.MultiTypeAdapter
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import java.time.Duration

/**
 * The host app's part, shared by the tests and the example: a support FragmentActivity whose
 * content is a FrameLayout container, the core registered, and the stand-in server as HTTP proxy.
 */
const val CONTAINER_ID = 0x7f0b0001

fun startHost(): FragmentActivity {
    StandInServer.start()
    CoreFactory.registerCoreClass(ILiveTaskCore::class.java, LiveTaskCoreImpl::class.java)
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    activity.setContentView(FrameLayout(activity).apply { id = CONTAINER_ID })
    return activity
}

/** A 40 x 40 view in the container at (x, y), laid out. */
fun FragmentActivity.anchorAt(x: Int, y: Int): View {
    val anchor = View(this)
    findViewById<FrameLayout>(CONTAINER_ID)!!.addView(anchor, FrameLayout.LayoutParams(40, 40).apply {
        leftMargin = x
        topMargin = y
    })
    idleMain()
    return anchor
}

/** Shows the tasks as rows of a RecyclerView whose MultiTypeAdapter has the binder registered for TaskInfo. */
fun FragmentActivity.showRows(binder: BaseTaskViewBinder, tasks: List<TaskInfo>): List<BaseTaskViewBinder.ViewHolder> {
    val list = RecyclerView(this)
    list.layoutManager = LinearLayoutManager(this)
    list.adapter = MultiTypeAdapter(tasks).apply { register(TaskInfo::class.java, binder) }
    findViewById<FrameLayout>(CONTAINER_ID)!!.addView(list)
    idleMain()
    return tasks.indices.map { list.findViewHolderForAdapterPosition(it) as BaseTaskViewBinder.ViewHolder }
}

/** The fragments shown in the container. */
fun FragmentActivity.fragments(): List<Fragment> = supportFragmentManager.fragments.filter { it.id == CONTAINER_ID }

fun idleMain(duration: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(duration)

/** Runs the host until the fragment has removed itself: the main-looper time that took. */
fun removedAfter(fragment: Fragment): Long {
    val start = SystemClock.uptimeMillis()
    val looper = shadowOf(Looper.getMainLooper())
    idleUntil {
        if (looper.nextScheduledTaskTime != Duration.ZERO) looper.runToNextTask()
        !fragment.isAdded
    }
    return SystemClock.uptimeMillis() - start
}

/** Shows the level-up and runs it until it has removed itself: the view it played in, and the clock time it took. */
fun FragmentActivity.playLevelUp(fromLevel: Int, toLevel: Int): Pair<SVGAImageView, Long> {
    LiveTaskUpgradeAnimComponent.showUpgradeAnimation(supportFragmentManager, CONTAINER_ID, fromLevel, toLevel)
    supportFragmentManager.executePendingTransactions()
    val fragment = fragments().last()
    val view = fragment.view!!.findViewById<SVGAImageView>(R.id.svga_view)!!
    return view to removedAfter(fragment)
}

/** Runs the main looper until the condition holds, for work that other threads hand back. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        idleMain()
    }
}

/** The host's entry presenter. */
class HostPresenter : LiveTaskEntryPresenter<ILiveTaskEntryComponent>() {
    override fun registerBroadcasts() {}
}

/** The host's entry view: keeps each update and whether it came on the main thread. */
class HostView : ILiveTaskEntryComponent {
    val updates = ArrayList<Triple<AnchorTaskInfo, Boolean, Boolean>>()
    var allOnMainThread = true

    override fun onViewUpdate(info: AnchorTaskInfo, initial: Boolean, animate: Boolean) {
        allOnMainThread = allOnMainThread && Looper.myLooper() == Looper.getMainLooper()
        updates += Triple(info, initial, animate)
    }

    override fun onTaskFinished(content: String) {}
    override fun onTaskCategoryFinished(content: String) {}
    override fun onAllTasksFinished(content: String) {}
    override fun onTaskProgressUpdate(taskId: Int, taskName: String, progressText: String) {}
    override fun onLevelUp(level: Int) {}
}
