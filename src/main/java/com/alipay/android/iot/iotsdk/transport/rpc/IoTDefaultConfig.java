/*
 * Framework default config that sends RPC calls through the IoT transport. `getTransport` returns
 * the `IoTHttpTransportSevice` singleton built from the stored context, and `getAppKey` reports a
 * fixed key.
 */
package com.alipay.android.iot.iotsdk.transport.rpc;

import android.content.Context;

import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.impl.MpaasDefaultConfig;

/**
 * mPaas rpc service config
 */
@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public class IoTDefaultConfig extends MpaasDefaultConfig {

    /**
     * Kept so that `getTransport` can create the transport singleton on its first call; later
     * calls return the existing instance.
     */
    private Context appContext = null;

    public IoTDefaultConfig(Context context){
        super(context);
        appContext = context;
    }

    @Override
    public Transport getTransport() {
        return IoTHttpTransportSevice.getInstance(appContext);
    }

    @Override
    public String getAppKey() {
        return "iot_rpc_def_key";
    }

  }
