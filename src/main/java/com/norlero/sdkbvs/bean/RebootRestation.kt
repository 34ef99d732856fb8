/*
 * Immutable kotlinx.serialization record whose only content is an Int _msgId.
 */
package com.norlero.sdkbvs.bean

import kotlinx.serialization.Serializable

@Serializable
internal data class RebootRestation (
    val _msgId: Int
)
