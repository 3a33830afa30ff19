/*
 * One entry of the VIP weekly rank, with user, display colour, diamond and date fields.
 */
package com.teldafen.anchortask.dto

data class VipRank(val uid: Long,
                   val nick: String,
                   val avatar: String,
                   val colorType: Int,
                   val diamond: Long,
                   val date: String
) {
    /**
     * Tier codes for gold, silver and copper, numbered 1 to 3.
     */
    companion object {
        const val HELP_VIP_GOLD = 1
        const val HELP_VIP_SILVER = 2
        const val HELP_VIP_COPPER = 3
    }
}
