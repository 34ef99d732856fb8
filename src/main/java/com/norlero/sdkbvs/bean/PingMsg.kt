/*
 * Serializable ping record: an Int _msgId, a Byte _cpuOccupation and an Int _memFree.
 */
package com.norlero.sdkbvs.bean

import kotlinx.serialization.Serializable

@Serializable
data class PingMsg(
    val _msgId: Int,
    val _cpuOccupation: Byte,
    val _memFree: Int
)
