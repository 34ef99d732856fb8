package com.alipay.iot.framework.api.config;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * configProvider 抽象接口
 */
@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
public interface IConfigProvider {

    /**
     * 检查是否可初始化
     *
     * @param type             配置项类型。可选项为 ConfigType 中定义。
     * @param implementation   配置项
     * @return 是否可被初始化
     */
    boolean isEnabled(int type, String implementation);

    /**
     * 检查是否可被预热
     *
     * @param type             配置项类型。可选项为 ConfigType 中定义。
     * @param implementation   配置项
     * @return 是否可被预热
     */
    boolean isPreheatEnabled(int type, String implementation);

    /**
     * 配置类型
     */
    @MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
    class ConfigType {
        /**
         * Each type is a distinct single bit (1, 2, 4, 8), so no two constants share a value.
         * These are the values the type parameter of isEnabled and isPreheatEnabled refers to.
         */
        public static final int BUNDLE = 1;
        public static final int SERVICE = 2;
        public static final int COMPONENT = 4;
        public static final int SOLDETEC_COMPONENT = 8;
    }
}
