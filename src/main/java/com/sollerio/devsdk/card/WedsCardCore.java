package com.sollerio.devsdk.card;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.sollerio.devsdk.uart.WedsUartCore;

public class WedsCardCore {
	/**
	 * 卡片AB密码 密码信息
	 * 
	 */

	@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")// 卡片AB密码 密码信息

	public enum MF1_CARD_KEY_MODE {
		/**
		 * There are exactly two modes: KEY_A has ordinal 0 and KEY_B has ordinal 1.
		 */
		KEY_A, KEY_B
	}

	/**
	 * 文本卡规则
	 * 
	 */
	@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")// 文本卡规则

	public enum TextCardRule {
		/**
		 * This is the only rule: start 2, end 3, length 13. The data part begins at 1 and runs for 10,
		 * so 1 + 10 = 11, which stays within the length of 13.
		 */
		WEDS_TEXT_CARD(2, 3, 13, 1, 10);
		private int rule_start;
		private int rule_end;
		private int rule_len;
		private int rule_data_start;
		private int rule_data_len;

		TextCardRule(int rule_start, int rule_end, int rule_len,
				int rule_data_start, int rule_data_len) {
			this.rule_start = rule_start;
			this.rule_end = rule_end;
			this.rule_len = rule_len;
			this.rule_data_start = rule_data_start;
			this.rule_data_len = rule_data_len;
		
		}

		public int getRule_data_len() {
			return rule_data_len;
		}

		public int getRule_data_start() {
			return rule_data_start;
		}

		public int getRule_end() {
			return rule_end;
		}

		public int getRule_len() {
			return rule_len;
		}

		public int getRule_start() {
			return rule_start;
		}

	}

	/**
	 * 设备映射
	 * 
	 */

	@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")// 设备映射

	public enum WedsCardEnum {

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

		WedsCardEnum(WedsUartCore.WedsUartDeviceEnum wedsUartDeviceEnum) {
			this.wedsUartDeviceEnum = wedsUartDeviceEnum;
		}

		public WedsUartCore.WedsUartDeviceEnum getWedsUartDeviceEnum() {
			return wedsUartDeviceEnum;
		}

	}
}
