/*
 * Declares authentication operations: rpcAuth, a signature built from a URL and business ID, a key
 * looked up by ticket, and the authenticated user ID.
 */
package com.alipay.xmedia.serviceapi.securityauth;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.serviceapi.anonation.XMediaServiceApi;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
@XMediaServiceApi(defaultImpl = "com.alipay.xmedia.alipayadapter.transfer.SecurityManager")
public interface APMSecurityAuth {


    /**
     * 获取用户的认证秘钥
     */
    public void rpcAuth();

    /**
     * 获取签名
     * @param url
     * @param bizId
     */
    public String genSignature(final String url, final String bizId);

    /**
     * 获取解码的秘钥
     * @return
     */
    public String getSecurityKey(String ticket);

    /**
     * 获取uid
     * @return
     */
    public String getAuthUid();


}
