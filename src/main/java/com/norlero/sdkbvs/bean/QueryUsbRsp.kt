/*
 * Serializable response holding one _pid string, encoded through kotlinx.serialization.
 */
package com.norlero.sdkbvs.bean

import kotlinx.serialization.Serializable

@Serializable
data class QueryUsbRsp(
    val _pid: String
)
