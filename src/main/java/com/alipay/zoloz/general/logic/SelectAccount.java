/*
 * Holds a list of accounts to choose from, a success code string and a nested account type made of
 * an id and a name. Its only behaviour is a debug string built from those fields.
 */
package com.alipay.zoloz.general.logic;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product ="业务组件")
public class SelectAccount {

	public static final String SELECT_ACCOUNT_SUCCESS = "OK_SUCCESS";

	public List<Account> accountInfo;

	@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product ="业务组件")
	public static class Account {
		public String id;

		public String name;

		@Override
		public String toString() {
			final StringBuilder sb = new StringBuilder("Account{");
			sb.append("id='").append(id).append(",");
			sb.append("name='").append(name).append('}');
			return sb.toString();
		}
	}

}
