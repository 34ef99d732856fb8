package com.alipay.iot.iotiny.cl;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Mini Container callback
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
@Keep
public interface ICLViewCallback {
    /**
     * 显示状态切换
     *
     * @param stage 状态，参照{@link CLViewStage}
     */
    @Deprecated
    void onStageChanged(@CLViewStage int stage);

    /**
     * 加载状态切换
     *
     * @param rocketId      引擎所属的rocket
     * @param oldStatus     之前的加载状态
     * @param currentStatus 当前的加载状态
     * @param message       状态说明
     */
    void onLaunchStatusChanged(long rocketId, String msg, @CLConstant.CLResCode int oldStatus, @CLConstant.CLResCode int currentStatus, @Nullable String message);

    /**
     * CL显示状态
     */
    @Retention(RetentionPolicy.CLASS)
    @interface CLViewStage {
    }
}
