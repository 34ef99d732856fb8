/*
 * Adds a "log" action to the H5 bridge. When a page calls it, the page's tag and message are
 * written to the debug log and the page gets an empty JSON result. The action reaches handleEvent
 * only after onPrepare has added it to the filter. Any other action goes to the base plugin.
 */
package com.alipay.iot.framework.h5.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
public class LogPlugin extends H5SimplePlugin {

    public static final String TAG = LogPlugin.class.getSimpleName();
    public static final String LOG = "log";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Without this registration, the container never routes "log" events to handleEvent.
        filter.addAction(LOG);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        if (LOG.equals(action)) {
            JSONObject params = event.getParam();
            // Both values come from the event's parameter object. The tag is passed on even if it
            // is empty.
            String tag = H5Utils.getString(params, "tag");
            String message = H5Utils.getString(params, "message");
            // A null or empty message is not logged, but the call is still answered below.
            if (!TextUtils.isEmpty(message)) {
                H5Log.d(tag, message);
            }
            // Inside this branch every call gets an empty object, whether or not anything was
            // logged.
            context.sendBridgeResult(new JSONObject());
            // Returning true marks the event as consumed by this plugin.
            return true;
        }
        // Every other action falls through to the base handler here.
        return super.handleEvent(event, context);
    }
}
