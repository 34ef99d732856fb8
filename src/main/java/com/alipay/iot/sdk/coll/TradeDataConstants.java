/*
 * Groups two enums that pair each trade failure kind and each network kind with a fixed integer
 * code. Callers read that code through getNumber instead of relying on declaration order, though
 * the two currently agree.
 */
package com.alipay.iot.sdk.coll;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface TradeDataConstants {
    /**
     * 交易失败类型
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    enum TradeFailType {
        /**
         * 无
         */
        NONE(0),
        /**
         * 超时
         */
        TIMEOUT(1),
        /**
         * 交易失败
         */
        TRADE_FAIL(2),
        /**
         * 交易进行中
         */
        PROCESSING(3),
        /**
         * 网络异常
         */
        NETWORK_EXCEPTION(4),
        /**
         * 未知异常
         */
        UNKNOW_EXCEPTION(5),
        /**
         * 其他
         */
        OTHER(6);

        /**
         * Numeric code returned by getNumber, fixed per constant; e.g. TIMEOUT maps to 1 and OTHER
         * to 6.
         */
        private final int value;

        public final int getNumber() {
            return value;
        }

        TradeFailType(int value) {
            this.value = value;
        }
    }

    /**
     * 网络类型定义
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    enum NetworkType {
        /**
         * 2G
         */
        _2G(0),
        /**
         * 3G
         */
        _3G(1),
        /**
         * 4G
         */
        _4G(2),
        /**
         * Wifi
         */
        _WIFI(3),
        /**
         * 局域网
         */
        _LAN(4);

        /**
         * Numeric code for the network kind, read through getNumber; e.g. _WIFI maps to 3 and _LAN
         * to 4.
         */
        private final int value;

        public final int getNumber() {
            return value;
        }

        NetworkType(int value) {
            this.value = value;
        }
    }
}
