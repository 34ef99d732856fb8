package com.alipay.zoloz.pelsafen;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Type that bounds PelsafenCallback's ConvertData parameter: one value of a data type.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface PelsafenDataPacket {
    int getDataType();

    Object get();

    void set(Object data);
}
