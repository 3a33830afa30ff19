/*
 * Declares asynchronous queries for anchor task info, the VIP weekly rank, treasure box status,
 * box opening and whether to show task tips, each returning an RxJava Single.
 */
package com.teldafen.anchortask.core

import com.teldafen.anchortask.dto.AnchorTaskInfo
import com.teldafen.anchortask.dto.BoxGiftInfo
import com.teldafen.anchortask.dto.BoxStatusInfo
import com.teldafen.anchortask.dto.VipRank
import io.reactivex.Single

interface ILiveTaskCore {
    fun queryAnchorTaskInfo(): Single<AnchorTaskInfo>
    fun queryVipWeekRank(): Single<List<VipRank>>
    fun queryBoxStatus(): Single<BoxStatusInfo>
    fun openBox(boxId: Long): Single<BoxGiftInfo>
    fun queryShowTaskTips(isAudience: Boolean): Single<Boolean>
}
