/*
 * Per-flow cache of the last face's attributes, keyed by face id, which FrameStateTaskManager
 * fills and reuses across frames. The values -1 and false mean nothing is cached yet. The four
 * scores are cached beside the flags.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api",
        Level = "product", Product = "业务组件")
public class FrameStateTaskData {
    /**
     * 上一帧人脸ID，新回调进来后都先判断人脸ID是否一致，若一致，直接使用上一帧人脸的属性；若不一致，则重新使用新人脸属性更新一次全局变量。
     */
    public int mFaceId = -1;
    /**
     * 存储属性回调中的年龄
     */
    public int mPreAge = -1;
    /**
     * 存储属性回调中的性别
     */
    public float mPreGender = -1;
    /**
     * 存储属性回调中的属性合格状态
     */
    public boolean mPreIsOk = false;
    /**
     * 存储属性回调中的是否戴眼镜
     */
    public boolean mPreWithGlasses = false;
    /**
     * 存储属性回调中的是否戴帽子
     */
    public boolean mPreWithHat = false;

    /**
     * 存储属性回调中的是否遮挡刘海
     */
    public boolean mPreWithBangs = false;

    /**
     * 存储属性回调中的是否遮口鼻
     */
    public boolean mPreWithMask = false;

    /**
     * 眼镜分数
     */
    public float glassesScore = -1;

    /**
     * 遮口鼻分数
     */
    public float maskScore = -1;

    /**
     * 帽子分数
     */
    public float hatScore = -1;

    /**
     * 遮刘海分数
     */
    public float bangsScore = -1;
}
