/*
 * Serializable pong record pairing an Int _msgId with a Byte _normalRespond.
 */
package com.norlero.sdkbvs.bean

import kotlinx.serialization.Serializable

@Serializable
data class PongMsg(
    val _msgId: Int,
    val _normalRespond: Byte
)
