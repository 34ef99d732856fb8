package org.dramedex.mario.ldp;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * LDP 的 JNI 回调接口
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
@Deprecated
public interface JNICallBack {

    /* 激光值类型 */
    public final static int IntType_LASER_VALUE = 0;

    /*
     * update int value
     *
     * @params:
     *     IntType : IntType_LASER_VALUE ...
     *     value : int value
     * */
    void nativeUpdateIntValue(int IntType, int value);
}
