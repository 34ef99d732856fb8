package com.alipay.mobile.framework.service.common.impl;

import android.content.Context;

import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.utils.MpaasPropertiesUtil;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;

/**
 * Settings of the gateway RPC: url (manifest meta-data "mobilegw.url"), transport, app key and the
 * hooks on each request and response.
 */
public class MpaasDefaultConfig {
    private final Context context;

    public MpaasDefaultConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return ReadSettingServerUrl.getInstance().getGWFURL(context);
    }

    public Transport getTransport() {
        return MpaasHttpTransportSevice.getInstance(context);
    }

    public String getAppKey() {
        return MpaasPropertiesUtil.getAppId(context);
    }

    public boolean isCompress() {
        return false;
    }

    /**
     * Adds headers of the config's own to each request.
     */
    public void addExtHeaders(HttpUrlRequest request) {
    }

    /**
     * Sees the response headers of each call of the operation.
     */
    public void giveResponseHeader(String operationType, HttpUrlHeader header) {
    }
}
