/*
 * Checks under Robolectric how the activity and fanclub task binders render TaskInfo rows: the
 * star badge, background and name colour for each star level, the name after the bar with its exp,
 * the done flag and a grayscale icon. Each test binds tasks through showRows on the started host
 * and inspects the returned view holders. Glide is torn down after every test.
 */
package com.teldafen.anchortask.ui.viewbinder

import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bumptech.glide.Glide
import com.teldafen.anchortask.R
import com.teldafen.anchortask.dto.TaskInfo
import com.teldafen.anchortask.idleUntil
import com.teldafen.anchortask.showRows
import com.teldafen.anchortask.startHost
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TaskViewBinderTest {
    private val activity = startHost()

    @After
    fun tearDownGlide() = Glide.tearDown()

    /**
     * Every task has progress "1/2", 20 exp and the same icon URL, so rows differ only in star,
     * status and name.
     */
    private fun task(star: Int, status: Int, name: String) =
        TaskInfo(star, status, "1/2", name, 20, "http://assets.example/task_icon.png")

    private fun bind(binder: BaseTaskViewBinder, vararg tasks: TaskInfo) = activity.showRows(binder, tasks.toList())

    /**
     * Robolectric's shadow records which drawable resource the background was created from.
     */
    private fun View.backgroundResId() = shadowOf(background).createdFromResId

    private fun colorOf(res: Int) = activity.resources.getColor(res)

    @Test
    fun bothBindersShowAStarredTaskRow() {
        for (binder in listOf(ActivityTaskViewBinder(), FanclubTaskViewBinder())) {
            // Both binders run the same assertions on the same task.
            val row = bind(binder, task(2, 0, "Stream 60 minutes")).single()
            assertEquals("2 stars", row.flagStar.text.toString())
            assertEquals(View.VISIBLE, row.flagStar.visibility)
            assertEquals(R.drawable.live_task_star_lv2, row.flagStar.backgroundResId())
            assertEquals(R.drawable.live_task_bg_lv2, row.bg.backgroundResId())
            assertEquals(colorOf(R.color.live_task_name_color_lv2), row.name.currentTextColor)
            assertEquals("Stream 60 minutes (+20 exp)", row.name.text.toString())
            assertEquals("1/2", row.progress.text.toString())
        }
    }

    @Test
    fun theNameIsThePartAfterTheBar() {
        val rows = bind(ActivityTaskViewBinder(), task(1, 0, "a|b"), task(1, 0, "a"), task(1, 0, "a|"))
        // Only the part after the bar is kept: "a|b" gives "b", "a" with no bar keeps "a", and
        // "a|" leaves an empty name, so only " (+20 exp)" remains.
        assertEquals(listOf("b (+20 exp)", "a (+20 exp)", " (+20 exp)"), rows.map { it.name.text.toString() })
    }

    @Test
    fun starZeroHasNoBadgeAndADoneRowIsFlaggedAndGray() {
        val (plain, done) = bind(FanclubTaskViewBinder(), task(0, 0, "Go live"), task(3, 1, "Win fans"))
        // Glide loads the icons asynchronously, so wait until both are set before inspecting them.
        idleUntil { plain.icon.drawable != null && done.icon.drawable != null }
        // A row counts as gray when its shadow bitmap's description records a
        // ColorMatrixColorFilter.
        val grayscale = { row: BaseTaskViewBinder.ViewHolder ->
            "ColorMatrixColorFilter" in shadowOf((row.icon.drawable as BitmapDrawable).bitmap).description
        }
        assertEquals(listOf("", "3 stars"), listOf(plain, done).map { it.flagStar.text.toString() })
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(plain, done).map { it.flagStar.visibility })
        assertEquals(listOf(R.drawable.live_task_bg_lv0, R.drawable.live_task_bg_lv3), listOf(plain, done).map { it.bg.backgroundResId() })
        assertEquals(listOf(R.color.live_task_name_color_lv0, R.color.live_task_name_color_lv3).map { colorOf(it) },
                listOf(plain, done).map { it.name.currentTextColor })
        // Status 1 shows the done flag; status 0 makes it INVISIBLE, not GONE.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), listOf(plain, done).map { it.flagDone.visibility })
        assertEquals(listOf(false, true), listOf(plain, done).map(grayscale))

        // The starred row's holder, rebound to a task with star 0, hides its badge.
        val adapter = (done.itemView.parent as RecyclerView).adapter as MultiTypeAdapter
        // Position 0 now holds a star-0 task, so the bind reuses the holder that showed three
        // stars.
        adapter.items = listOf(task(0, 0, "Go live"))
        adapter.onBindViewHolder(done, 0)
        assertEquals(View.GONE, done.flagStar.visibility)
    }
}
