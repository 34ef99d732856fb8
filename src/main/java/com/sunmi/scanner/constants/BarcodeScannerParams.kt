/*
 * Groups integer codes for scanner settings into nested objects, one object per setting, so a
 * caller picks a value by path, such as BarcodeScannerParams.ScanMode.Host. All values are
 * compile-time Int constants between 0x00 and 0x0F. A code is unique only within its own object,
 * so the same number means different things in different groups. Nothing here sends or checks a
 * value.
 */
package com.sunmi.scanner.constants

import com.alipay.mobile.framework.MpaasClassInfo

/**
 * 扫码部分对应的参数
 */
@MpaasClassInfo(
    BundleName = "iot-common-thirdaar",
    ExportJarName = "api",
    Level = "lib",
    Product = "\u5e93"
)
object BarcodeScannerParams {

    /**
     * 扫码模式
     */
    @MpaasClassInfo(
        BundleName = "iot-common-thirdaar",
        ExportJarName = "api",
        Level = "lib",
        Product = "\u5e93"
    )
    /**
     * Codes 0x00 to 0x02 follow the order in which the modes are listed. AutoInduction is the mode
     * that IntervalTimeModel and DurationScanMode refer to.
     */
    object ScanMode {
        // 连续扫码模式
        const val Continuous = 0x00
        // 主机扫码模式
        const val Host = 0x01
        // 自感应扫码模式
        const val AutoInduction = 0x02
    }

    /**
     * LED 灯控制模式
     */
    @MpaasClassInfo(
        BundleName = "iot-common-thirdaar",
        ExportJarName = "api",
        Level = "lib",
        Product = "\u5e93"
    )
    /**
     * These are three exclusive states, and 0x00 is the only one that depends on reading activity.
     */
    object PosLightsControlModel {
        // 扫描时打开，并保持一定时间再关闭
        const val Lighting_When_Read = 0x00
        // 常亮
        const val Always_Lighting = 0x01
        // 常闭
        const val Always_Close = 0x02
    }

    /**
     * 自感应模式延时时间
     */
    @MpaasClassInfo(
        BundleName = "iot-common-thirdaar",
        ExportJarName = "api",
        Level = "lib",
        Product = "\u5e93"
    )
    /**
     * Codes are indexes, not durations: Time_Half_S is 0x01 but waits 0.5 s.
     */
    object IntervalTimeModel {
        // 0s 立即执行相关操作
        const val Time_0_S = 0x00
        // 0.5s 待执行相关程序或相关动作完成且保持该动作完成状态 0.5s 之后再执行下一个相关程序或动作
        const val Time_Half_S = 0x01
        // 3s 待执行相关程序或相关动作完成且保持该动作完成状态 3s 之后再执行下一个相关程序或动作
        const val Time_3_S = 0x02
    }

    /**
     * 灵敏度设置
     */
    @MpaasClassInfo(
        BundleName = "iot-common-thirdaar",
        ExportJarName = "api",
        Level = "lib",
        Product = "\u5e93"
    )
    /**
     * Default and High share 0x01, so the value 1 cannot show which of them was chosen. Middle is
     * 0x08, Low is 0x0F and Special is 0x00.
     */
    object SensitivityLevelModel {
        // 特殊
        const val Special = 0x00
        // 默认
        const val Default = 0x01
        // 最低
        const val High = 0x01
        // 中等
        const val Middle = 0x08
        // 最高
        const val Low = 0x0F
    }

    /**
     * 相同条码输出间隔（仅连续模式）
     */
    @MpaasClassInfo(
        BundleName = "iot-common-thirdaar",
        ExportJarName = "api",
        Level = "lib",
        Product = "\u5e93"
    )
    /**
     * Codes are not ordered by interval. 0x00 means 300 ms, and Time_0 is 0x04, so a larger code
     * does not mean a longer wait.
     */
    object OutputIntervalOfSameCodeModel {
        // 输出间隔 0ms
        const val Time_0 = 0x04
        // 输出间隔 300ms
        const val Time_300 = 0x00
        // 输出间隔 500ms
        const val Time_500 = 0x01
        // 输出间隔 1500ms
        const val Time_1500 = 0x02
        // 输出间隔 3000ms
        const val Time_3000 = 0x03
    }

    /**
     * 播报无码
     */
    @MpaasClassInfo(
        BundleName = "iot-common-thirdaar",
        ExportJarName = "api",
        Level = "lib",
        Product = "\u5e93"
    )
    /**
     * The lower code enables, which is the same pattern as Global1DSwitch.
     */
    object TransmitNoReadMode {
        // 使能
        const val Enable = 0x00
        // 禁用
        const val Disable = 0x01
    }

    /**
     * 自感应模式下的扫描间隔（仅自感应模式）
     */
    @MpaasClassInfo(
        BundleName = "iot-common-thirdaar",
        ExportJarName = "api",
        Level = "lib",
        Product = "\u5e93"
    )
    /**
     * Codes 0x00 to 0x06 rise with the interval from 1 s to 20 s, while Time_0 comes after them at
     * 0x07.
     */
    object DurationScanMode {
        // 0s
        const val Time_0 = 0x07
        // 1s
        const val Time_1 = 0x00
        // 3s
        const val Time_3 = 0x01
        // 4s
        const val Time_4 = 0x02
        // 5s
        const val Time_5 = 0x03
        // 10s
        const val Time_10 = 0x04
        // 15s
        const val Time_15 = 0x05
        // 20s
        const val Time_20 = 0x06
    }

    /**
     * 扫描工作模式
     */
    @MpaasClassInfo(
        BundleName = "iot-common-thirdaar",
        ExportJarName = "api",
        Level = "lib",
        Product = "\u5e93"
    )
    /**
     * The three nested switches share the range 0x00 to 0x05 without overlap, so one code names
     * both the group and its state. Even codes open and odd codes close.
     */
    object ScanWorkModel {
        /**
         * 1D 开关
         */
        @MpaasClassInfo(
            BundleName = "iot-common-thirdaar",
            ExportJarName = "api",
            Level = "lib",
            Product = "\u5e93"
        )
        object Global1DSwitch {
            // 开启
            const val Global_1D_Switch_Open = 0x00
            // 关闭
            const val Global_1D_Switch_Close = 0x01
        }

        /**
         * 2D 开关
         */
        @MpaasClassInfo(
            BundleName = "iot-common-thirdaar",
            ExportJarName = "api",
            Level = "lib",
            Product = "\u5e93"
        )
        object Global2DSwitch {
            // 开启
            const val Global_2D_Switch_Open = 0x02
            // 关闭
            const val Global_2D_Switch_Close = 0x03
        }

        /**
         * 所有码开关
         */
        @MpaasClassInfo(
            BundleName = "iot-common-thirdaar",
            ExportJarName = "api",
            Level = "lib",
            Product = "\u5e93"
        )
        object AllBarcodeSwitch {
            // 开启
            const val All_Barcode_Switch_Open = 0x04
            // 关闭
            const val All_Barcode_Switch_Close = 0x05
        }
    }
}
