package com.alipay.zoloz.hardware.isp;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Access to a camera's image signal processor: white-balance tables, exposure, ISO and AE mode.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Product = "业务组件", Level = "product")
public abstract class IspService {
    public abstract float[] getColorTemperature();

    public abstract float[][][] getAwbTable();

    public abstract long getExposureTime();

    public abstract void setExposureTime(long exposureTime);

    public abstract int getISO();

    public abstract void setISO(int iso);

    public abstract int getAEMode();

    public abstract void setAEMode(int mode);
}
