/*
 * Static device helpers: one returns the build's serial value, the other reports whether the given
 * context's current configuration is landscape.
 */
package com.alipay.iot.framework.h5.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 获取设备信息工具类
 */

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container",Product = "容器")
public class DeviceUtils {

    /**
     * 获取Device序列号
     */
    public static String getSN() {
        return Build.SERIAL;
    }

    /**
     * 当前是否横屏显示
     * @return  true 横屏; false 竖屏
     */
    public static boolean isSceenLandscape(Context context) {
        // The orientation comes from the context's resource configuration, so it reflects that
        // context's current layout.
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // Only ORIENTATION_LANDSCAPE yields true; portrait and undefined orientations both fall
        // through to false.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            return true;
        }
        return false;
    }
}
