/*
 * Holds a JSON configuration as two fields: a resetcache flag and a list of RemoteResItem entries,
 * mapped from the keys resetcache and resources.
 */
package com.alipay.android.phone.zoloz.gray;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework" , Product = "框架")
public class RemoteResConfig {
	@JSONField(name = "resetcache")
	public boolean resetcache;
	@JSONField(name = "resources")
	public List<RemoteResItem> resources;
}
