package com.alipay.android.phone.mobilecommon.multimedia.api;

import com.alipay.android.phone.mobilecommon.multimedia.api.interf.APMToolLocalId;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Multimedia toolkit service.
 */
@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public abstract class APMToolService extends ExternalService implements APMToolLocalId {
    /**
     * 根据url, 获取Url最后一次成功请求时对应的IP/Port/Domain
     * @param domain 域名
     * @param url 请求的url
     * @return 返回请求最后一次成功时的正式的IP/Port/Domain
     */
    public abstract String convergeDomainWithUrl(String domain, String url);

}
