package com.alipay.mobile.logmonitor.analysis.power;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class PowerUsageInfo {

    public enum DrainType {
        /**
         * Constant order sets each type's ordinal, so reordering changes ordinal() values and the
         * order of values().
         */
        IDLE,
        /**
         * 手机用电
         */
        CELL,
        /**
         * 手机通话耗电
         */
        PHONE,
        /**
         * WIFI耗电
         */
        WIFI,
        /**
         * 蓝牙耗电
         */
        BLUETOOTH,
        /**
         * 屏幕耗电
         */
        SCREEN,
        /**
         * app耗电
         */
        APP,
        /**
         * kernel耗电
         */
        KERNEL,
        /**
         * 系统耗电
         */
        MEDIASERVER
    }
}
