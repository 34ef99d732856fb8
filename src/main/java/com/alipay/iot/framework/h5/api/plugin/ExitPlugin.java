/*
 * Passes the H5 container's "exit" and "closePage" bridge actions on to an H5ExitCallback supplied
 * by the host. Each action's parameter object goes to the matching callback method. onPrepare
 * registers both action names on the filter, and handleEvent then dispatches on the action string.
 */
package com.alipay.iot.framework.h5.api.plugin;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public class ExitPlugin extends H5SimplePlugin {
    public static final String TAG = ExitPlugin.class.getSimpleName();
    public static final String EVENT_ACTION_EXIT = "exit";
    public static final String EVENT_ACTION_CLOSEPAGE = "closePage";

    /**
     * May be null, in which case both actions are only logged and no callback runs.
     */
    private H5ExitCallback mCallback;

    public ExitPlugin(H5ExitCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Both actions must be added here or handleEvent never receives them.
        filter.addAction(EVENT_ACTION_EXIT);
        filter.addAction(EVENT_ACTION_CLOSEPAGE);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        // Becomes true only for "exit", so a "closePage" event is reported as not handled even
        // after its callback runs.
        boolean isHandle = false;
        String action = event.getAction();
        H5Log.d(TAG, "action=" + action);
        if (EVENT_ACTION_EXIT.equals(action)) {
            if (mCallback != null) {
                mCallback.onExit(event.getParam());
            }
            isHandle = true;
        }

        if (EVENT_ACTION_CLOSEPAGE.equals(action)) {
            if (mCallback != null) {
                mCallback.closePage(event.getParam());
            }
        }

        return isHandle;
    }

}
