/*
 * Holds the outcome of one automatic ISO and exposure-time calculation: the values to apply, a
 * flag telling whether to apply them, and a return code. Fields are public with pass-through
 * accessors; exposureTime is a long while ISO is an int.
 */
package com.alipay.streammedia.devicesengine.camera;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 自动调节 ISO/曝光时长的结果bean
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-alg")
public class IspAdjustResult {
    public int ISO;
    public long exposureTime;
    public boolean needSet;
    public int retCode;

    public long getExposureTime() {
        return exposureTime;
    }

    public int getISO() {
        return ISO;
    }

    public int getRetCode() {
        return retCode;
    }

    public boolean isNeedSet() {
        return needSet;
    }

    public void setExposureTime(long exposureTime) {
        this.exposureTime = exposureTime;
    }

    public void setISO(int ISO) {
        this.ISO = ISO;
    }

    public void setNeedSet(boolean needSet) {
        this.needSet = needSet;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
