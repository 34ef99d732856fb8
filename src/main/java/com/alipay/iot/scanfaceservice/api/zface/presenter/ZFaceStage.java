package com.alipay.iot.scanfaceservice.api.zface.presenter;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Stages of ZFace from IDLE, before initialisation, through detection and verification to STOPPED.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice",
        ExportJarName = "api",
        Level = "product",
        Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public enum ZFaceStage {
	/**
	 * ZFace 未初始化
	 */
	IDLE,

	/**
	 * ZFace 已经初始化
	 */
	INITED,

	/**
	 * ZFace 正在检测
	 */
	DETECTING,

	/**
	 * ZFace 正在检测动作
	 */
	MOTIONDETECTING,

	/**
	 * ZFace 正在核验
	 */
	VERIFYING,

	/**
	 * ZFace 已经停止运行
	 */
	STOPPED
}
