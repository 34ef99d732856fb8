/*
 * Command kind a download request carries; printed by its toString.
 */
package com.alipay.mobile.common.nbnet.api.download.proto;

public enum MMDPCmdType {
    FILE_DOWNLOAD
}
