/*
 * Checks LiveTaskCoreImpl and the entry presenter against the server that startHost starts. Direct
 * core calls are read with blockingGet. Presenter results are waited for with idleUntil, because
 * they are posted back to the main looper. JUnit builds a fresh instance for each test, so each
 * test gets its own view and presenter. The last test calls BoxStatusInfo.of directly, without any
 * request.
 */
package com.teldafen.anchortask.core

import com.teldafen.anchortask.HostPresenter
import com.teldafen.anchortask.HostView
import com.teldafen.anchortask.dto.BoxStatusInfo
import com.teldafen.anchortask.dto.VipRank
import com.teldafen.anchortask.idleMain
import com.teldafen.anchortask.idleUntil
import com.teldafen.anchortask.startHost
import com.yymobile.core.CoreFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LiveTaskCoreImplTest {
    /**
     * Property initializers and init blocks run in declaration order, so placing this first
     * registers the core before getCore below asks for it.
     */
    init {
        startHost()
    }

    private val core = CoreFactory.getCore(ILiveTaskCore::class.java)
    private val entryView = HostView()
    private val presenter = HostPresenter().apply { attachView(entryView) }

    @Test
    fun entryQueryUpdatesTheViewOnTheMainThread() {
        // The two flags should come back unchanged as initial and animate in the update.
        presenter.queryAnchorTaskInfo(true, false)
        idleUntil { entryView.updates.isNotEmpty() }
        val (info, initial, animate) = entryView.updates.single()
        assertEquals(3, info.level)
        // Rows keep the server's order and the raw "prefix|name" text; splitting on '|' happens
        // only in the row binder.
        assertEquals(listOf(0, 1, 2, 3), info.tasks.map { it.star })
        assertEquals("daily|Get 5 gifts", info.tasks[1].name)
        // allOnMainThread stays true only if every onViewUpdate call ran on the main looper.
        assertEquals(listOf(true, false, true), listOf(initial, animate, entryView.allOnMainThread))
    }

    @Test
    fun aDetachedViewGetsNothing() {
        // Detaching right after the query gives the io thread 500 ms to finish. idleMain then runs
        // whatever it posted, so an update that reached the detached view would show up in
        // updates.
        presenter.queryAnchorTaskInfo(false, true)
        presenter.detachView()
        Thread.sleep(500)
        idleMain()
        assertTrue(entryView.updates.isEmpty())
    }

    @Test
    fun vipWeekRankComesFromTheServer() {
        val ranks = core.queryVipWeekRank().blockingGet()
        assertEquals(listOf("Aster", "Birch", "Cedar"), ranks.map { it.nick })
        // Compares the whole first rank with equals, with its colour type given as the
        // HELP_VIP_GOLD constant.
        assertEquals(VipRank(1001, "Aster", "http://assets.example/a1001.png", VipRank.HELP_VIP_GOLD, 52000, "2026-12-14"), ranks[0])
    }

    @Test
    fun boxStatusFollowsTheServersStatus() {
        val box = core.queryBoxStatus().blockingGet()
        assertEquals(BoxStatusInfo.STATUS_PRE_START, box.status)
        // A pre-start status reads the box id and time left from the pre-start fields.
        assertEquals(listOf(7L, 120L, 12L), listOf(box.boxId, box.leftTime, box.currentStarNumShow))
        assertTrue(box.hasOpenBox)
    }

    @Test
    fun openingABoxGivesThatBoxsGift() {
        assertEquals("Rose", core.openBox(7).blockingGet().name)
        // Two ids give two different gifts, which shows the id reaches the request path.
        assertEquals("Rocket", core.openBox(8).blockingGet().name)
    }

    @Test
    fun taskTipsDifferForAudienceAndAnchor() {
        assertTrue(core.queryShowTaskTips(true).blockingGet())
        assertFalse(core.queryShowTaskTips(false).blockingGet())
    }

    @Test
    fun aPathTheServerLacksEndsInTheSinglesError() {
        // test() subscribes; awaitDone waits up to 10 s for the io thread, and the error is the
        // IOException from the status check.
        core.openBox(99).test().awaitDone(10, TimeUnit.SECONDS).assertError(IOException::class.java)
    }

    @Test
    fun boxStatusOfReadsTheBoxOfItsStatus() {
        // The map holds both the pre-start and the opening keys, so only the status decides which
        // pair is read.
        val extInfo = mapOf("preStartBoxId" to "7", "preStartLeftTime" to "120", "openingBoxId" to "8",
                "openingLeftTime" to "45", "hasOpenBox" to "1")
        val preStart = BoxStatusInfo.of(BoxStatusInfo.STATUS_PRE_START, extInfo)
        assertEquals(listOf(7L, 120L), listOf(preStart.boxId, preStart.leftTime))
        // Init, started and all-started all read the opening fields.
        for (status in listOf(BoxStatusInfo.STATUS_INIT, BoxStatusInfo.STATUS_STARTED, BoxStatusInfo.STATUS_ALL_STARTED)) {
            val other = BoxStatusInfo.of(status, extInfo)
            assertEquals(listOf(8L, 45L), listOf(other.boxId, other.leftTime))
        }
        assertTrue(preStart.hasOpenBox)
        // Here "1" gives true and "2" gives false.
        assertFalse(BoxStatusInfo.of(BoxStatusInfo.STATUS_STARTED, extInfo + ("hasOpenBox" to "2")).hasOpenBox)
        // An unparsable id and missing keys fall back to 0 and false instead of throwing.
        val bad = BoxStatusInfo.of(BoxStatusInfo.STATUS_STARTED, mapOf("openingBoxId" to "x8"))
        assertEquals(listOf(0L, 0L, 0L), listOf(bad.boxId, bad.leftTime, bad.currentStarNumShow))
        assertFalse(bad.hasOpenBox)
    }
}
