package com.sollerio.devsdk.card;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 卡片AB密码 密码信息
 * 
 */

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")// 卡片AB密码 密码信息

public enum WedsCardCore$MF1_CARD_KEY_MODE {
	/**
	 * There are exactly two modes: KEY_A has ordinal 0 and KEY_B has ordinal 1.
	 */
	KEY_A, KEY_B
}
