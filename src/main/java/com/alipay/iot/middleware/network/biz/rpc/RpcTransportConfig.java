/*
 * Configures the HTTP gateway transport used by AlipayRpcService's fallback MpaasRpcServiceImpl:
 * the gateway URL, the HTTP transport, compression and the app key. Both header hooks are empty,
 * so no extra request headers are added here and response headers are not read.
 */
package com.alipay.iot.middleware.network.biz.rpc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.impl.MpaasDefaultConfig;
import com.alipay.mobile.framework.service.common.impl.MpaasHttpTransportSevice;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class RpcTransportConfig extends MpaasDefaultConfig {
    /**
     * Read as a string from the application's meta-data.
     */
    static final String SETTING_GATEWAY_URL = "mobilegw.url";
    private Context context;
    private ServiceManager serviceManager;

    public RpcTransportConfig(Context context, ServiceManager manager) {
        super(context);
        this.context = context;
        this.serviceManager = manager;
    }


    @Override
    public final String getUrl() {
        // The setting "mobilegw.url" (application meta-data) names the gateway of this machine.
        // Otherwise the gateway URL comes from the service manager's environment. Without a
        // manager it is empty.
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // A value that is present but not a string reads as null, so the environment URL is
            // used instead.
            if (metaData != null && metaData.getString(SETTING_GATEWAY_URL) != null) {
                return metaData.getString(SETTING_GATEWAY_URL);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no settings: the environment's gateway
        }
        return serviceManager != null ? serviceManager.getEnv().gwUrl : "";
    }


    @Override
    public final Transport getTransport() {
        // Always the HTTP transport singleton for this context, not the IoT hub's long link.
        return MpaasHttpTransportSevice.getInstance(context);
    }


    @Override
    public final void addExtHeaders(HttpUrlRequest request) {
    }


    @Override
    public final void giveResponseHeader(String headerStr, HttpUrlHeader header) {
    }


    @Override
    public final boolean isCompress() {
        // Every request goes out marked for compression.
        return true;
    }


    @Override
    public final String getAppKey() {
        // A fixed app key handed to the framework, whatever the environment.
        return "key_rpc_sign";
    }
}
