/*
 * Callback interface that a listener implements to follow a face session through its stages: init
 * with the BioAppDescription, detect (told whether it is the first attempt), verify, stop,
 * continue, pause, resume and release.
 */
package com.alipay.iot.scanfaceservice.biz.presenter;

import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Product = "业务组件", Level = "product")
public interface ZFaceLifecycleListener {
    /**
     * 初始化
     *
     * @param appDescription
     */
    void onZFaceInit(BioAppDescription appDescription);

    /**
     * 开始检测
     */
    void onZFaceDetect(boolean firstTime);

    /**
     * 刷脸验证
     */
    void onZFaceVerify();

    /**
     * 刷脸停止
     */
    void onZFaceStop();

    /**
     * 刷脸继续
     */
    void onZFaceContinued();

    /**
     * 刷脸暂停
     */
    void onZFacePause();

    /**
     * 刷脸恢复
     */
    void onZFaceResume();

    /**
     * 刷脸资源释放
     */
    void onZFaceRelease();
}
