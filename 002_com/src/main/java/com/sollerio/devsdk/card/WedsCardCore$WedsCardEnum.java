package com.sollerio.devsdk.card;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.sollerio.devsdk.uart.WedsUartCore;

/**
 * 设备映射
 * 
 */

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")// 设备映射

public enum WedsCardCore$WedsCardEnum {

	/**
	 * Each card type maps to one device constant, and all six targets are different. Scanning
	 * values() for a given device constant therefore finds at most one card type.
	 */
	CARD_IC(
			WedsUartCore.WedsUartDeviceEnum.WEDS_DEVICE),

	CARD_ID(
			WedsUartCore.WedsUartDeviceEnum.TEXT_CARD),

	CARD_Telecom_102(
			WedsUartCore.WedsUartDeviceEnum.RFID_0100D), CARD_Telecom_201(
					WedsUartCore.WedsUartDeviceEnum.RFID_0201A), CARD_Mobile_Small(
							WedsUartCore.WedsUartDeviceEnum.RFID_YDGM), CARD_Unicom_Small(
									WedsUartCore.WedsUartDeviceEnum.RFID_ZKXL);
	private WedsUartCore.WedsUartDeviceEnum wedsUartDeviceEnum;

	WedsCardCore$WedsCardEnum(WedsUartCore.WedsUartDeviceEnum wedsUartDeviceEnum) {
		this.wedsUartDeviceEnum = wedsUartDeviceEnum;
	}

	public WedsUartCore.WedsUartDeviceEnum getWedsUartDeviceEnum() {
		return wedsUartDeviceEnum;
	}

}
