/*
 * Immutable kotlinx.serialization record that pairs a Short _rs232Id with an Int _baudRate.
 */
package com.norlero.sdkbvs.bean

import kotlinx.serialization.Serializable

@Serializable
internal data class RS232Baudrate (
    val _rs232Id: Short,
    val _baudRate: Int
)
