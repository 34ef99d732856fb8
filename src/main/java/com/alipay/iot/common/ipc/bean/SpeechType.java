/*
 * Lists four speech categories, each tied to a fixed integer level that getLevel returns.
 */
package com.alipay.iot.common.ipc.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public enum SpeechType {
	/**
	 * Levels step by 256: 256, 512, 768, then 1024 for OTHER.
	 */
	SPEECH_TYPE_PAYMENT(256),
	SPEECH_TYPE_BUSSINESS(512),
	SPEECH_TYPE_SERVICE(768),
	SPEECH_TYPE_OTHER(1024);

	private int level;

	SpeechType(int level) {
		this.level = level;
	}

	public final int getLevel() {
		return  this.level;
	}
}
