/*
 * Adds an event channel to VerifyCallback for face-feature operations. ZolozFeature forwards
 * service events to onEvent while a request is pending and delivers final results through the
 * inherited response method. Event codes run from -1 to -8, and ZolozFeature reads -8 from a
 * failed result to pick a model-loading error.
 */
package com.alipay.zoloz.smile2pay.feature;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.logger.Log;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;

/**
 * 人脸特征的导入、删除等操作的回调类
 */
@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
public abstract class FeatureCallback extends VerifyCallback {
    private static final String TAG = "FeatureCallback";

    /**
     * handle event
     *
     * @param code
     * @param message
     */
    public void onEvent(int code, String message) {
        // The default only logs at warning level; a subclass overrides this to act on events.
        Log.w(TAG, "onEvent(): code=" + code + ", message=" + message);
    }

    /**
     * 网络错误
     */
    public static final int EVENT_CODE_NET_ERROR = -1;

    /**
     * 服务器异常
     */
    public static final int EVENT_CODE_SERVER_ERROR = -2;

    /**
     * 客户端内部异常
     */
    public static final int EVENT_CODE_CLIENT_INNER_ERROR = -3;

    /**
     * IO问题
     */
    public static final int EVENT_CODE_IO_ERROR = -4;

    /**
     * 无权限使用此功能
     */
    public static final int EVENT_CODE_NO_PERMISSION = -5;

    /**
     * 客户端不支持
     */
    public static final int EVENT_CODE_CLIENT_NOT_SUPPORT = -6;

    /**
     * 分组异常
     */
    public static final int EVENT_CODE_GROUP_ABNORMAL = -7;

    /**
     * SLAM下线
     */
    public static final int EVENT_CODE_SLAM_DOWN = -8;
}
