/*
 * Checks the level-up animation. playLevelUp shows it in startHost's activity and runs it until
 * the fragment removes itself, returning the SVGA view and the time taken. The dynamic texts,
 * frame counts and the key3 image show which file and levels were used.
 */
package com.teldafen.anchortask.ui

import com.bumptech.glide.Glide
import com.opensource.svgaplayer.SVGADrawable
import com.teldafen.anchortask.R
import com.teldafen.anchortask.playLevelUp
import com.teldafen.anchortask.startHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveTaskUpgradeAnimComponentTest {
    private val activity = startHost()

    /**
     * Glide keeps one process-wide instance; tearing it down after each test keeps it from
     * outliving that test's environment.
     */
    @After
    fun tearDownGlide() = Glide.tearDown()

    @Test
    fun levelUpPlaysOnceAndThenRemovesItself() {
        val (view, took) = activity.playLevelUp(2, 3)
        val drawable = view.drawable as SVGADrawable
        // One loop means the animation plays once; key1 and key2 carry the old and the new level.
        assertEquals(1, view.loops)
        assertEquals(listOf("2", "3"), listOf("key1", "key2").map { drawable.dynamicItem.dynamicTexts[it]!!.text.toString() })
        // upgrade_single.svga lasts 30 frames at 15 fps.
        assertTrue("took $took ms", took in 2000..2100)
    }

    @Test
    fun aGapOfMoreThanOneLevelPlaysTheMultipleFile() {
        val text1 = R.drawable.live_task_upgrade_text_1
        val text2 = R.drawable.live_task_upgrade_text_2
        // A one-level gap gives 30 frames and a two-level gap gives 60. The key3 image is text_1
        // for 0 -> 1 and text_2 for both runs that start at level 3.
        for ((levels, frames, key3) in listOf(Triple(0 to 1, 30, text1), Triple(3 to 4, 30, text2), Triple(3 to 5, 60, text2))) {
            val drawable = activity.playLevelUp(levels.first, levels.second).first.drawable as SVGADrawable
            assertEquals(frames, drawable.videoItem.frames)
            assertEquals(key3, shadowOf(drawable.dynamicItem.dynamicImages["key3"]).createdFromResId)
        }
    }
}
