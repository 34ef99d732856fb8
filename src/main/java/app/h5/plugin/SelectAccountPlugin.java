/*
 * Turns the page's "selectMultiAccounts" action into a parameterless onSelectAccounts call on the
 * PayCallback2 supplied at creation; the action only reaches handleEvent after onPrepare has added
 * it to the event filter.
 */
package app.h5.plugin;

import android.content.Context;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SelectAccountPlugin extends H5SimplePlugin {
    public static final String TAG = "SelectAccountPlugin";
    public PayCallback2 callback;

    public SelectAccountPlugin(Context context, PayCallback2 callback) {
        this.callback = callback;
    }

    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();
        BioLog.i(TAG, "action=" + action);
        if ("selectMultiAccounts".equals(action)) {
            // A null callback is tolerated, and the event is still reported as handled.
            if (this.callback != null) {
                this.callback.onSelectAccounts();
            }

            return true;
        } else {
            return false;
        }
    }

    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Unless the action is registered here, the container never routes selectMultiAccounts
        // events to this plugin.
        filter.addAction("selectMultiAccounts");
    }
}
