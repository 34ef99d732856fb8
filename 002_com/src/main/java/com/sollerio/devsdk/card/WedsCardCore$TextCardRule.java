package com.sollerio.devsdk.card;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 文本卡规则
 * 
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")// 文本卡规则

public enum WedsCardCore$TextCardRule {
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

	WedsCardCore$TextCardRule(int rule_start, int rule_end, int rule_len,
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
