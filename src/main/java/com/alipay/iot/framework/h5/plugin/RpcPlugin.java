/*
 * Adds an "rpc" action to the H5 bridge. Each call is handed to a download thread pool as an
 * H5RpcRequest, which carries the event, the bridge context and the current header map.
 * handleEvent returns as soon as the request is queued, so any reply to the page comes through the
 * context the request holds. addRpcHeader sets the headers used by later dispatches.
 */
package com.alipay.iot.framework.h5.plugin;

import com.alipay.iot.framework.h5.rpc.H5RpcRequest;
import com.alipay.iot.framework.h5.utils.ThreadUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
public class RpcPlugin extends H5SimplePlugin {

    private static final String TAG = RpcPlugin.class.getSimpleName();
    public static final String RPC = "rpc";

    /**
     * This is null until addRpcHeader is called and is passed unchanged to every request.
     */
    private Map<String, String> rpcHeader;

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(RPC);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        boolean result = false;
        if (RPC.equals(event.getAction())) {
            // The work runs off the calling thread, and true is returned before the request runs.
            ThreadUtils.getDownloadPool().execute(new H5RpcRequest(event, context, rpcHeader));
            result = true;
        } else {
            result = super.handleEvent(event, context);
        }
        return result;
    }

    public void addRpcHeader(final Map<String, String> header) {
        H5Log.d(TAG, "addRpcHeader(final Map<String, String> header)"+header);
        // The map replaces the previous one instead of merging with it. Only the reference is kept
        // here, so later edits to the caller's map show up in later dispatches.
        this.rpcHeader = header;
    }
}
