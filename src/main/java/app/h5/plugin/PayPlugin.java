/*
 * Bridges the page's "pay" action to native code: the container delivers matching events to
 * handleEvent, which passes the event's JSON parameters to the PayCallback2 given at construction.
 */
package app.h5.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PayPlugin extends H5SimplePlugin {
    public static final String TAG = "PayPlugin";
    /**
     * May be null; pay events are then still consumed but nothing happens.
     */
    public PayCallback2 callback;

    public PayPlugin(PayCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String action = h5Event.getAction();
        BioLog.i(TAG, "action=" + action);
        if ("pay".equals(action)) {
            JSONObject param = h5Event.getParam();
            if (callback != null) {
                callback.onPay(param);
            }
            // True marks the event as handled even without a callback; any other action returns
            // false so the container can offer it elsewhere.
            return true;
        }
        return false;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction("pay");
    }
}
