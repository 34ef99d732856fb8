/*
 * Immutable kotlinx.serialization record holding only an Int _baudRate, with no id field.
 */
package com.norlero.sdkbvs.bean

import kotlinx.serialization.Serializable

@Serializable
internal data class RS485Baudrate (
    val _baudRate: Int
)
