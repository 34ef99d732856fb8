/*
 * Kinds of resource delivery: normal, upgrade between the local and server versions, rollback, and
 * reset, which removes every version.
 */
package com.alipay.iot.dcpc.api.callback;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public enum ResDeliveryType {
    /**
     * 正常下发
     */
    NORMAL,
    /**
     * 升级（从本地版本到服务端版本之间的下发）
     */
    UPGRADE,
    /**
     * 回滚
     */
    ROLLBACK,
    /**
     * 重置，即删除所有的版本，包括默认版本，本地版本到服务端之间的版本
     */
    RESET
}
