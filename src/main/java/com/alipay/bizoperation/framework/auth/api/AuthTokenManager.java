/*
 * Abstract LocalService with two auth entry points that both report back through
 * AuthTokenCallback. One takes a sign string and a flag, the other a custom sign, a scope and a
 * map of extra properties.
 */
package com.alipay.bizoperation.framework.auth.api;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public abstract class AuthTokenManager extends LocalService {
    /**
     * @param callback 授权回调
     */
    public abstract void auth(String signStr, boolean disableTBAuth, AuthTokenCallback callback);


    /**
     * @param resultSet     授权回调
     */
    public abstract void auth(String customSign, String scope, Map<String, String> otherProperty, AuthTokenCallback resultSet);
}
