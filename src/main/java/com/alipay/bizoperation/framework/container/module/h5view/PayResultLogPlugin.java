/*
 * Bridge plugin that listens for three actions from an H5 page. log and PayResultLogPlugin write a
 * non-empty message to H5Log, the first under the page-supplied tag and the second under this
 * class's tag. REPORT hands the raw parameters to the H5ViewCallback given at construction. Every
 * action then falls through to the superclass, so handleEvent always returns the superclass
 * result.
 */
package com.alipay.bizoperation.framework.container.module.h5view;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class PayResultLogPlugin extends H5SimplePlugin {
    private static final String TAG = PayResultLogPlugin.class.getSimpleName();

    /**
     * The callback may be null; REPORT events then log an error instead of being delivered.
     */
    public PayResultLogPlugin(H5ViewCallback callback) {
        h5ViewCallback = callback;
    }

    public static final String LOG = "log";
    private H5ViewCallback h5ViewCallback;

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(LOG);
        filter.addAction("PayResultLogPlugin");
        filter.addAction("REPORT");
    }


    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext context) {
        String action = h5Event.getAction();
        JSONObject param = h5Event.getParam();
        BioLog.i(TAG, "PayResultLogPlugin [interceptEvent] param=" + param + ",action=" + action);
        if (LOG.equals(action)) {
            // The tag comes from the page unchecked, while messages that are null or empty are
            // skipped.
            String tag = H5Utils.getString(param, "tag");
            String message = H5Utils.getString(param, "message");
            if (!TextUtils.isEmpty(message)) {
                H5Log.d(tag, message);
            }
        } else if ("PayResultLogPlugin".equals(action)) {
            String message = H5Utils.getString(param, "message");
            if (!TextUtils.isEmpty(message)) {
                H5Log.d(TAG, message);
            }
        } else if ("REPORT".equals(action)) {
            if (h5ViewCallback != null) {
                // The action name and the unmodified parameter object are passed on.
                h5ViewCallback.onEvent(action, param);
            } else {
                BioLog.e(TAG, "h5ViewCallback is null!");
            }
        }
        return super.handleEvent(h5Event, context);
    }


    @Override
    public void onRelease() {
        super.onRelease();
        // Dropping the callback means REPORT events arriving after release take the null branch.
        h5ViewCallback = null;
        H5Log.d(TAG, " onRelease");
    }
}
