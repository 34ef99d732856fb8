/*
 * Returns a one-element list holding the given host unchanged, so callers expecting resolved
 * addresses get the host name itself and no lookup happens.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.api.infos;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;

/*
直接利用域名来请求，不会利用dns提高效率
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class ApiInfoUtil {

    public static ArrayList<String> getIpInfosByHost(String host) {
        ArrayList<String> ipList = new ArrayList<String>();
        ipList.add(host);
        return ipList;
    }
}
