/*
 * Transport that passes every request to a single `IoTHttpManager` held by a lazily created,
 * process-wide instance. `getInstance` checks for an existing instance, then checks again under
 * the class lock before constructing, so concurrent first calls build one instance. Only the
 * context from the first successful call is used, and contexts passed later are ignored.
 */
package com.alipay.android.iot.iotsdk.transport.rpc;

import android.content.Context;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Future;

/**
 * 发起网络请求传输类
 * 执行request请求
 */
@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public class IoTHttpTransportSevice implements Transport {

    private IoTHttpManager mIoTHttpManager = null;
    private static IoTHttpTransportSevice defaultTransport = null;

    private IoTHttpTransportSevice(final Context context){
        // A null context throws before `defaultTransport` is set, so a later call with a valid
        // context can still create the instance.
        if(context == null){
            throw new IllegalArgumentException("context parameter can't be null ");
        }
        mIoTHttpManager = new IoTHttpManager(context);
    }

    public static final IoTHttpTransportSevice getInstance(Context context){
        if(defaultTransport != null){
            return defaultTransport;
        }else{
            synchronized (IoTHttpTransportSevice.class) {
                if(defaultTransport != null){
                    return defaultTransport;
                }
                defaultTransport = new IoTHttpTransportSevice(context);
            }
            return defaultTransport;
        }
    }

    @Override
    public Future<Response> execute(Request request) {
        // Returns the manager's future as is; errors surface through that future.
        return mIoTHttpManager.execute(request);
    }
}
