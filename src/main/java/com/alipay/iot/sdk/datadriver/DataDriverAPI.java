package com.alipay.iot.sdk.datadriver;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * DataDriver 模块SDK库提供的公有接口，主要上报自定义模型的数据
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface DataDriverAPI extends IoTAPI {
    /**
     * 交易数据类型
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    enum TransactionDataType {
        /**
         * 交易号
         */
        TransactionDataTypeTradeId,
        /**
         * 二维码
         */
        TransactionDataTypeQrCode,
        /**
         * FTOKEN
         */
        TransactionDataTypeFToken,
        /**
         * 条形码
         */
        TransactionDataTypeBarCode
    }

    /**
     * One key/value entry in a cloud model report. Key and value are sent without checks. status
     * starts at 2 and is copied into the request unchanged unless the caller sets it.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    class ModelEntity {
        /**
         * 模型key
         */
        public String key;
        /**
         * 模型值
         */
        public String value;
        /**
         * 模型状态
         */
        public int status = 2;
    }

    /**
     * 主设备类型
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    enum MasterDeviceType {
        /**
         * The mesh report sends ordinal(), not code. For example, TYPE_POS goes out as 2. The two
         * agree only while the constants keep this order.
         */
        TYPE_UNKNOWN(0),
        TYPE_DRAGONFLY(1),
        TYPE_POS(2);

        /**
         * Set only by the constructor. Keep it equal to the ordinal, because the reported value
         * comes from ordinal().
         */
        private int code;

        MasterDeviceType(int code) {
            this.code = code;
        }
    }

    /**
     * 上报交易信息
     *
     * @param dataType 交易类型
     * @param value    交易字符串
     * @return 0成功，其他值错误
     * @since 2.6.0
     */
    @IoTTargetApi(minServiceVersion = "2.6.0")
    int dataDriverReportTransaction(TransactionDataType dataType, String value);

    /**
     * 上报交易信息
     *
     * @param dataType 交易类型
     * @param value    交易字符串
     * @return 0成功，其他值错误
     * @since 3.3.2
     */
    @IoTTargetApi(minServiceVersion = "3.3.2")
    int dataDriverReportSecondaryTransaction(TransactionDataType dataType, String value);

    /**
     * 上报自定义模型的数据
     *
     * @param modelName  模型名称
     * @param modelId    模型ID
     * @param modelValue 模型数据
     * @return 0成功，其他值错误
     * @since 2.9.0
     */
    @IoTTargetApi(minServiceVersion = "2.9.0")
    int dataDriverReportCloudModel(String modelName, String modelId, String modelValue);

    /**
     * 上报自定义模型的数据列表
     *
     * @param modelName 模型名称
     * @param entity    模型数据key-value
     * @return 0成功，其他值错误
     * @since 3.2.2
     */
    @IoTTargetApi(minServiceVersion = "3.2.2")
    int dataDriverReportCloudModel(String modelName, ModelEntity entity);

    /**
     * 上报自定义模型的数据列表
     *
     * @param modelName 模型名称
     * @param modelScope 作用域，取值 1 或 2
     * @param entity    模型数据key-value
     * @return 0成功，其他值错误
     * @since 3.2.2
     */
    @IoTTargetApi(minServiceVersion = "3.2.2")
    int dataDriverReportCloudModel(String modelName, int modelScope, ModelEntity entity);

    /**
     * 上报自定义模型的数据列表
     *
     * @param modelName 模型名称
     * @param entities  模型数据列表
     * @return 0成功，其他值错误
     * @since 3.2.2
     */
    @IoTTargetApi(minServiceVersion = "3.2.2")
    int dataDriverReportCloudModel(String modelName, List<? extends ModelEntity> entities);

    /**
     * 上报自定义模型的数据列表
     *
     * @param modelName 模型名称
     * @param modelScope 作用域，取值 1 或 2
     * @param entities  模型数据列表
     * @return 0成功，其他值错误
     * @since 3.2.2
     */
    @IoTTargetApi(minServiceVersion = "3.2.2")
    int dataDriverReportCloudModel(String modelName, int modelScope, List<? extends ModelEntity> entities);

    /**
     * 上报mesh信息
     *
     * @param masterDeviceType 主设备类型
     * @param jsonInfo         基于json的mesh信息
     * @return 0成功，其他值错误
     * @since 2.9.2，最高支持服务版本 3.0.0
     */
    @IoTTargetApi(minServiceVersion = "2.9.2", maxServiceVersion = "3.0.0")
    int dataDriverReportMeshInfo(MasterDeviceType masterDeviceType, String jsonInfo);
}
