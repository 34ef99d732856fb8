/*
 * `HttpManager` whose workers are `IoTRpcWorker` objects, so requests it runs are sent through the
 * bifrost client. `execute` only defers to the parent; `generateWorker` is the hook where the
 * worker type is swapped in.
 */
package com.alipay.android.iot.iotsdk.transport.rpc;

import android.content.Context;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.http.HttpManager;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.http.HttpWorker;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Future;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public class IoTHttpManager extends HttpManager  {

    public IoTHttpManager(Context context){
        super(context);
    }

    @Override
    public Future<Response> execute(Request request) {
        return super.execute(request);
    }

    @Override
    public HttpWorker generateWorker(HttpUrlRequest request) {
        // Every request gets a new worker that holds this manager and the request.
        return new IoTRpcWorker(this,request);
    }
}
