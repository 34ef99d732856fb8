/*
 * Registers "pay" and "selectMultiAccounts" with the event filter. handleEvent forwards "pay" to
 * the callback's onPay with the event's parameter object, and "selectMultiAccounts" to
 * onSelectAccounts with no arguments.
 */
package app.h5.plugin;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

/**
 * The ads page's bridge: its "pay" and "selectMultiAccounts" calls go to the workspace's pay
 * callback, as PayPlugin and SelectAccountPlugin hand them on.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AdsBridgePlugin extends H5SimplePlugin {
    public static final String TAG = "AdsBridgePlugin";
    /**
     * May be null; both actions are then still consumed, with nothing forwarded.
     */
    public PayCallback2 callback;

    /**
     * The context argument is not stored; only the callback is kept.
     */
    public AdsBridgePlugin(Context context, PayCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();
        BioLog.i(TAG, "action=" + action);
        if ("pay".equals(action)) {
            JSONObject param = event.getParam();
            if (callback != null) {
                callback.onPay(param);
            }
            // True even with a null callback, so the event counts as handled.
            return true;
        } else if ("selectMultiAccounts".equals(action)) {
            if (callback != null) {
                callback.onSelectAccounts();
            }
            return true;
        }
        // Any other action is reported as not handled.
        return false;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction("pay");
        filter.addAction("selectMultiAccounts");
    }
}
